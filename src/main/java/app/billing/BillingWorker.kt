/*
 * Bundles several unrelated callbacks into one class: each override casts the untyped target and
 * argument fields to the types its branch needs, and a() and c() also branch on mode, so a wrong
 * pairing of constructor values fails with ClassCastException only when the method runs. The
 * event-store callbacks delete events by id, record invalid payloads, or load a batch of events
 * across priorities and merge in their metadata rows. d() handles the product-details response for
 * BillingManager by storing results, reporting trial prices and replaying a queued purchase, or by
 * reporting the failure.
 */
package app.billing

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Trace
import android.util.Log
import com.google.firebase.FirebaseCommonRegistrar
import d7.p_2
import l5.j_2

class BillingWorker(
    val target: Any?,
    val mode: Int,
    val argument: Any?,
) : d7.d_2<Any?, Any?>, d7.a<Any?>, t5.b_2<Any?>, x8.d_2<Any?>, s5.f_2<Any?, Any?> {

    /**
     * Mode 3 deletes the given ids from the events table; every other mode passes each HashMap key
     * with its Int value widened to Long to h with INVALID_PAYLOD. Both branches return null.
     */
    override fun a(): Any? = when (mode) {
        3 -> {
            val uploader = target as r5.h_2
            val eventIds = argument as Iterable<*>
            val store = uploader.c as s5.h_2
            // With no ids, no statement is compiled or executed.
            if (eventIds.iterator().hasNext()) {
                // The ids are concatenated into the SQL text rather than bound as arguments.
                val sql = "DELETE FROM events WHERE _id in " + s5.h_2.k(eventIds)
                store.b().compileStatement(sql).execute()
            }
            null
        }
        else -> {
            val uploader = target as r5.h_2
            for ((key, value) in argument as HashMap<*, *>) {
                (uploader.i as s5.h_2).h((value as Int).toLong(), o5.c_2.INVALID_PAYLOD, key as String)
            }
            null
        }
    }

    /**
     * Loads up to config.b events for the context's own priority, then tops the batch up from the
     * other priorities in enum order, and finally swaps in copies of events that have metadata
     * rows. Returns that same mutable list.
     */
    override fun apply(o: Any?): Any? {
        val store = target as s5.h_2
        val transportContext = argument as j_2
        val database = o as SQLiteDatabase
        val config = store.i
        val list = store.f(database, transportContext, config.b)
        // fill the remaining batch with events of the other priorities
        for (priority in i5.d_2.values()) {
            if (priority != transportContext.c) {
                // Example: config.b is 10 and the own priority gave 4, so 6 are asked of the next
                // priority; if it returns 6, remaining hits 0 and the loop stops.
                val remaining = config.b - list.size
                if (remaining <= 0) {
                    break
                }
                // The new context copies a and b from the original and carries only the other
                // priority.
                val contextBuilder = j_2.a()
                contextBuilder.G(transportContext.a)
                if (priority == null) {
                    throw NullPointerException("Null priority")
                }
                contextBuilder.i_2 = priority
                contextBuilder.h = transportContext.b
                list.addAll(store.f(database, contextBuilder.d(), remaining))
            }
        }
        val metadata = HashMap<Long, MutableSet<s5.g_2>>()
        // Ids are written into the text with commas between them but not after the last, e.g. ids
        // 5 and 9 give event_id IN (5,9).
        val builder = StringBuilder("event_id IN (")
        for (i in 0 until list.size) {
            builder.append((list[i] as s5.b_2).a)
            if (i < list.size - 1) {
                builder.append(',')
            }
        }
        val selection = builder.append(')')
        val cursor = database.query(
            "event_metadata", arrayOf("event_id", "name", "value"), selection.toString(),
            null, null, null, null
        )
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                // Rows are grouped by event id, creating the set the first time an id is seen.
                var set = metadata[eventId]
                if (set == null) {
                    set = HashSet()
                    metadata[eventId] = set
                }
                set.add(s5.g_2(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close()
        }
        // attach the loaded metadata to the matching events
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next() as s5.b_2
            val eventId = event.a
            // Events with no metadata rows stay exactly as loaded.
            if (!metadata.containsKey(eventId)) {
                continue
            }
            val eventBuilder = event.c.c()
            for (entry in metadata[eventId]!!) {
                eventBuilder.b(entry.a, entry.b)
            }
            // The list iterator replaces the event at its own position, keeping the batch order
            // and the id and b of the original.
            iterator.set(s5.b_2(eventId, event.b, eventBuilder.e()))
        }
        return list
    }

    /**
     * Removes the key from the owner's map while holding the owner's monitor, so this is
     * serialized with other code that locks the same owner; returns the given task unchanged.
     */
    override fun b(task: p_2<Any?>): Any? {
        val owner = target as p9.j_2
        val key = argument as String
        synchronized(owner) {
            (owner.b as p.e_2<Any?, Any?>).remove(key)
            return task
        }
    }

    /**
     * Mode 5 derives a string from the Context in container and passes it with name to r9.a; any
     * other mode runs the component's factory inside a trace section named name.
     */
    override fun c(container: fa.e_2): Any? = when (mode) {
        5 -> {
            val name = target as String
            val extractor = argument as p9.p_2
            val context = container.b(Context::class.java) as Context
            // Selector 7 reads the target SDK, 8 the min SDK, 9 the device type, any other value
            // the installer package name; each falls back to an empty string.
            val value = when (extractor.f) {
                7 -> {
                    val applicationInfo = context.applicationInfo
                    if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                }
                8 -> {
                    val applicationInfo = context.applicationInfo
                    if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
                }
                9 -> {
                    val sdkInt = Build.VERSION.SDK_INT
                    // The first matching feature wins, so a device reporting both television and
                    // watch yields "tv"; embedded is only checked from API 26.
                    if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                        "tv"
                    } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                        "watch"
                    } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                        "auto"
                    } else if (sdkInt >= 26 && context.packageManager
                            .hasSystemFeature("android.hardware.type.embedded")
                    ) {
                        "embedded"
                    } else {
                        ""
                    }
                }
                else -> {
                    val installerPackageName = context.packageManager
                        .getInstallerPackageName(context.packageName)
                    // Spaces and slashes become underscores, so "a b/c" becomes "a_b_c".
                    if (installerPackageName != null) installerPackageName.replace(' ', '_').replace('/', '_') else ""
                }
            }
            r9.a(name, value)
        }
        else -> {
            val name = target as String
            val component = argument as x8.b_2<*>
            try {
                // endSection in finally keeps the trace sections paired even when the factory
                // throws; the factory's result is returned.
                Trace.beginSection(name)
                component.f.c(container)
            } finally {
                Trace.endSection()
            }
        }
    }

    fun d(result: d5.e_2, response: r9.c_2) {
        val manager = target as BillingManager
        val requestedIds = argument as List<String>
        // Cleared before the result is examined, so a failed query also allows a new one.
        manager.queryInFlight = false
        // Only result.a of 0 counts as success.
        if (result.a == 0) {
            val details = response.g as List<d5.j_2>
            manager.productDetails = details
            manager.requestedProductIds = requestedIds
            // Lists requested ids with no matching details: requesting a and b but receiving only
            // a appends "; Play has no product for b".
            val missing = (requestedIds - details.map { it.c }.toSet())
                .takeIf { it.isNotEmpty() }
                ?.let { "; Play has no product for ${it.joinToString()}" }
                .orEmpty()
            Log.d("sampleapp", "Got ${details.size} product details for ${requestedIds.size} requested$missing")

            // "productId:trialDays" -> formatted price of the first charged phase
            val trialPrices = details
                .mapNotNull { productDetails ->
                    productDetails.h.orEmpty().mapNotNull { offer ->
                        BillingManager.getTrialDays(offer)?.let { days ->
                            val price = offer.d.a.firstOrNull { it.b > 0L }?.a.orEmpty()
                            // Offers for which getTrialDays gives null, or with no phase whose b
                            // exceeds 0, add nothing; when two offers give the same key, toMap
                            // keeps the later one.
                            if (price.isNotEmpty()) "${productDetails.c}:$days" to price else null
                        }
                    }
                }
                .flatten()
                .toMap()
            // The price callback runs before any queued purchase is replayed.
            manager.pendingCallback?.invoke(trialPrices)
            val pending = manager.pendingPurchase
            if (pending != null) {
                // Cleared before the launch so this queued request is replayed at most once from
                // here.
                manager.pendingPurchase = null
                manager.launchPurchaseFlow(
                    pending.activity,
                    pending.productId,
                    pending.durationDays,
                    pending.wantTrial,
                )
            }
        } else {
            a2.g0_2.t("queryProductDetailsAsync failed: ", result.c, "sampleapp")
            // On failure onError fires only if a purchase was waiting; stored details stay as they
            // were.
            if (manager.pendingPurchase != null) {
                manager.pendingPurchase = null
                manager.onError?.invoke("Failed to load product details: " + result.c)
            }
        }
    }

    /**
     * Ignores task and hands the argument Intent to the target's a.
     */
    override fun f(task: p_2<Any?>) {
        (target as p9.g_2).a(argument as Intent)
    }
}
