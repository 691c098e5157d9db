/*
 * Runs one of a fixed set of small suspend actions, chosen by the case index given at
 * construction, against a receiver and an argument that each case casts to the types it needs. The
 * cases cover a device removal request, lifecycle observer setup, decoding a downsampled image
 * from a content Uri, pushing results into MainActivity state, swapping the job in a JobHolder,
 * and handing values to callbacks. Most cases yield Unit. Case 2 yields an image bitmap or null,
 * and case 9 yields whether its new job was stored.
 */
package app.actions

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.graphics.asImageBitmap
import lifecycle.ScopeObserver as LifecycleCoroutineScopeImpl
import api.DeviceRepository
import com.google.gson.reflect.TypeToken
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.CheckoutResponse
import com.sylaren.android.data.model.Country
import com.sylaren.android.data.model.DeviceInfo
import com.sylaren.android.data.model.PlansResponse
import com.sylaren.android.data.model.ReferralInfo
import com.sylaren.android.data.model.TicketDetailResponse
import com.sylaren.android.data.model.User
import jobs.JobHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

internal class ActionContinuation : suspend (CoroutineScope) -> Any? {
    /**
     * Selects the branch of invoke. Values 0 through 10 each have a case, and any other value
     * falls to the final callback case.
     */
    private val caseIndex: Int
    var receiver: Any?
    val argument: Any?

    constructor(
        receiver: Any?,
        argument: Any?,
        caseIndex: Int,
    ) {
        this.caseIndex = caseIndex
        this.receiver = receiver
        this.argument = argument
    }

    /**
     * Leaves receiver null. Of the cases shown, only cases 1 and 9 read nothing but the argument.
     */
    constructor(argument: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        receiver = null
        this.argument = argument
    }

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (caseIndex) {
            0 -> {
                (
                    receiver as DeviceRepository
                ).apiClient.request<com.sylaren.android.data.model.OkResponse, Map<String, Int>>(
                    "/v1/user/devices/remove",
                    mapOf("id" to (argument as DeviceInfo).id),
                    object : TypeToken<com.sylaren.android.data.model.OkResponse>() {}.type,
                )
            }
            1 -> {
                // The argument is both the lifecycle source and the observer added to it.
                val consumer = argument as LifecycleCoroutineScopeImpl
                val lifecycle = consumer.lifecycle
                // Only DESTROYED ranks below INITIALIZED, so the else branch runs only for a
                // destroyed lifecycle, where the calling coroutine's job is cancelled instead.
                if (lifecycle.currentState >=
                    androidx.lifecycle.Lifecycle.State.INITIALIZED
                ) {
                    lifecycle.addObserver(consumer)
                } else {
                    scope.coroutineContext[Job]?.cancel(null)
                }
            }
            2 -> {
                try {
                    val uri = argument as Uri
                    val context = receiver as Context
                    val bounds =
                        BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    // This first pass reads bounds only, filling outWidth and outHeight without
                    // allocating pixels. The stream is opened again below because this read
                    // consumes it.
                    context.contentResolver
                        .openInputStream(uri)
                        ?.use { BitmapFactory.decodeStream(it, null, bounds) }
                    // Largest power of two that keeps the longer side at 256 pixels or more.
                    val options =
                        BitmapFactory.Options().apply {
                            // For 1000 by 800, 1000/256 = 3 and highestOneBit gives 2, so the
                            // image decodes at 500 by 400. Sides under 256, or a failed bounds
                            // pass leaving -1, give 0, which is raised to 1.
                            inSampleSize =
                                Integer.highestOneBit(maxOf(bounds.outWidth, bounds.outHeight) / 256)
                                    .coerceAtLeast(1)
                        }
                    // Yields null when the stream can't be opened or decoding fails. Any exception
                    // is swallowed and also ends in null.
                    return context.contentResolver
                        .openInputStream(uri)
                        ?.use { BitmapFactory.decodeStream(it, null, options) }
                        ?.asImageBitmap()
                } catch (e: Exception) {
                }
                return null
            }
            // Reports failure with false and the exception's message, which may be null.
            3 ->
                (
                    receiver as (Boolean, String?) -> Unit
                ).invoke(false, (argument as Exception).message)
            4 -> (receiver as MainActivity).setCurrentUser(argument as User)
            5 ->
                (receiver as MainActivity).ticketDetail.value =
                    argument as TicketDetailResponse
            6 ->
                (receiver as MainActivity).apply {
                    // Clears the in-progress, redirect and loading state before publishing the
                    // redirect URL.
                    setConnectInProgress(false)
                    setRedirect(null)
                    setPlansLoading(false)
                    checkoutUrl.value = (
                        argument as CheckoutResponse
                    ).redirectUrl
                }
            7 ->
                (
                    receiver as MainActivity
                ).referralInfo.value = argument as ReferralInfo
            8 ->
                (
                    receiver as MainActivity
                ).apply {
                    plans.value = (argument as PlansResponse).plans
                    // Plans without a Google Play product id are dropped, and the billing manager
                    // is updated only when at least one id remains.
                    val productIds =
                        (argument as PlansResponse).plans
                            .mapNotNull { it.googlePlayProductId }
                            .takeIf { it.isNotEmpty() }
                    productIds?.let { ids -> billingManager.setProductIds(ids) }
                    fetchingPlans.value = false
                }
            9 -> {
                val holder = argument as JobHolder
                // The atomic swap hands a non-null previous job to only one caller.
                val previous = holder.job.getAndSet(null)
                // The new job waits for the one it replaces before it runs.
                val job = scope.launch { previous?.cancelAndJoin() }
                // Returns false if another caller stored a job after the swap. The launched job
                // still runs in that case.
                return holder.job.compareAndSet(null, job)
            }
            10 -> {
                val list = argument as List<Country>
                (receiver as (Any?) -> Unit).invoke(list.map { it.country })
            }
            else -> (receiver as (Any?) -> Unit).invoke(argument as String)
        }
        return Unit
    }
}
