/*
 * Packs several small callbacks into one function class: kind picks the branch in invoke, and
 * first and second hold that branch's captured values. The two-argument constructor always builds
 * kind 7 with the lifecycle owner in first. The three-argument constructor stores its first
 * argument in second and its last in first, so callers must pass values in that crossed order.
 * Each branch casts its fields and v to the types it expects, so a mismatch throws
 * ClassCastException.
 */
package app.actions

import androidx.compose.runtime.MutableState
import app.vpn.LwipTcpConnection
import app.mux.MuxClient
import app.screens.ItemRowContent
import app.net.CancellableTask
import app.upload.UploadFile
import com.sylaren.android.data.model.Country
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class LambdaBundle : (Any?) -> Any? {

    val kind: Int
    val first: Any?
    val second: Any?

    constructor(a: androidx.lifecycle.u_2, b: () -> Unit) {
        kind = 7
        first = a
        second = b
    }

    constructor(a: Any?, variant: Int, b: Any?) {
        kind = variant
        second = a
        first = b
    }

    override fun invoke(v: Any?): Any? = when (kind) {
        // Kind 0 ignores v and returns an EffectCleanup over the dispose callback and the Boolean
        // state.
        0 -> {
            val onDispose = second as () -> Unit
            val state = first as MutableState<Boolean>
            EffectCleanup(onDispose, 0, state)
        }
        1 -> {
            val closeLauncher = first  as MutableState<Boolean>
            val complete = second  as (String) -> Unit
            // The string is handed on before the launcher state is set to false.
            complete(v as String)
            closeLauncher.value = false
            Unit
        }
        2 -> {
            val onSelect = first as Function1<*, *>
            val list = second as List<*>
            val ci = v as y.e_2
            val keyBase = CaseLambda(2)
            // b on v gets the list size plus three per-item lambdas built over the same list, the
            // last wrapping ItemRowContent with onSelect.
            ci.b(
                list.size,
                KeyedListLambda(keyBase, 8, list),
                ActionListRunner(2, list),
                x0.a(-632812321, ItemRowContent(list, onSelect), true),
            )
            Unit
        }
        3 -> {
            val runnable = first  as b6.k_2
            val dispatcher = second  as dc.d_2
            dispatcher.h.removeCallbacks(runnable)
            Unit
        }
        4 -> {
            val files = first as ArrayList<*>
            val builder = v as Request.Builder
            // Text fields from the map are added first, then each file as a files[] part typed
            // image/jpeg; OkHttp's build throws IllegalStateException when both the map and the
            // list are empty.
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            for ((key, value) in second as Map<*, *>) {
                body.addFormDataPart(key as String, value as String)
            }
            for (item in files) {
                val file = item as UploadFile
                body.addFormDataPart(
                    "files[]",
                    file.name,
                    file.bytes.toRequestBody("image/jpeg".toMediaType()),
                )
            }
            builder.post(body.build())
            Unit
        }
        5 -> {
            val connection = second  as LwipTcpConnection
            val block = first  as CancellableTask
            // The abort is posted to the connection's stack rather than run on the calling thread,
            // and v may be null.
            connection.stack.post(AbortAction(connection, block, v as Throwable?, 4))
            Unit
        }
        6 -> {
            val mux = second  as MuxClient
            val onError = first as (Throwable) -> Unit
            mux.executor.post(AbortAction(mux, onError, v as Throwable?, 5))
            Unit
        }
        7 -> {
            val owner = first as androidx.lifecycle.u_2
            val onEvent = second as () -> Unit
            val observer = q4.k_2(onEvent, 1)
            // The observer is added to what owner.j() returns, and the returned EffectCleanup
            // holds both owner and observer.
            owner.j().a(observer)
            EffectCleanup(owner, 11, observer)
        }
        else -> {
            val server = second  as (Country) -> Unit
            val dismiss = first  as q4.b0_2
            val it = v  as Country
            // The chosen country is delivered before k is called with "home".
            server(it)
            dismiss.k("home", CaseLambda(28))
            Unit
        }
    }
}
