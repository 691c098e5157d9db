/*
 * Performs a web checkout and routes the outcome to one of three handlers on the main dispatcher.
 * A response goes to ActionContinuation case 6, an ApiException to CheckoutNavigator, and any
 * other exception to ConnectErrorHandler. startCheckout is the entry point and builds a new
 * CheckoutFlow per call. The run extension at the end starts a continuation in a scope built from
 * the caller's coroutine context.
 */
package app.main

import android.util.Log
import api.ApiException
import com.sylaren.android.MainActivity
import api.AccountApi
import app.actions.ActionContinuation
import com.sylaren.android.data.model.CheckoutRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext

/**
 * Checkout HTTP call and result handling.
 */
private class CheckoutFlow(
    private val planSlug: String,
    private val paymentMethod: String,
    private val couponCode: String?,
    private val activity: MainActivity,
    private val showErrors: Boolean,
) {
    suspend fun run() {
        try {
            // The third constructor argument is sent as countryCode, and null becomes an empty
            // string. The call runs in the caller's context rather than a switched dispatcher.
            val checkoutResponse =
                activity.app.billingApi.checkout(
                    CheckoutRequest(
                        planSlug = planSlug,
                        paymentMethod = paymentMethod,
                        countryCode = couponCode.orEmpty(),
                    ),
                )
            withContext(Dispatchers.Main) {
                CheckoutResultHandler(activity, checkoutResponse, 6).run()
            }
        } catch (apiErr: ApiException) {
            val msg = apiErr.message
            Log.e("sylaren", "Checkout API error: code=${apiErr.code} message=$msg", apiErr)
            withContext(Dispatchers.Main) {
                // The showErrors flag, filled from showQrDialog, reaches the navigator along with
                // the error, plan slug and payment method.
                CheckoutNavigator(activity, showErrors, apiErr, planSlug, paymentMethod).run()
            }
        } catch (regularErr: Exception) {
            Log.e("sylaren", "Checkout failed: ${regularErr.javaClass.simpleName}: ${regularErr.message}", regularErr)
            withContext(Dispatchers.Main) {
                ConnectErrorHandler(activity, regularErr, 1).run()
            }
        }
    }
}

/** Web checkout as MainActivity starts it: the third argument of CheckoutFlow is the country the request carries. */
internal suspend fun AccountApi.startCheckout(activity: MainActivity, planSlug: String, provider: String, country: String, showQrDialog: Boolean) =
    CheckoutFlow(planSlug, provider, country, activity, showQrDialog).run()

/** The checkout answer reaches the activity through ActionContinuation case 6. */
internal typealias CheckoutResultHandler = ActionContinuation

/**
 * Wraps the current coroutine's context in a CoroutineScope, so the continuation runs with the
 * caller's dispatcher and job.
 */
internal suspend fun ActionContinuation.run() = invoke(CoroutineScope(coroutineContext))
