package app.main

import android.util.Log
import api.ApiException
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.CheckoutRequest
import kotlinx.coroutines.Dispatchers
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
            val checkoutResponse =
                activity.app.billingApi.checkout(
                    CheckoutRequest(
                        planSlug = planSlug,
                        paymentMethod = paymentMethod,
                        promoCode = couponCode,
                    ),
                )
            // The response handler always runs on the Main dispatcher.
            withContext(Dispatchers.Main) {
                CheckoutResultHandler(activity, checkoutResponse, 6).run()
            }
        } catch (apiErr: ApiException) {
            val msg = apiErr.message
            Log.e("sylaren", "Checkout API error: code=${apiErr.code} message=$msg", apiErr)
            withContext(Dispatchers.Main) {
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
