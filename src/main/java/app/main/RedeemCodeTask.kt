package app.main

import api.ApiException
import com.sylaren.R
import com.sylaren.android.MainActivity

/**
 * Redeems a promo code via the billing API, or fetches the plans for a region.
 */
internal class RedeemCodeTask(
    private val mode: Int,
    private val activity: MainActivity,
    private val code: String,
) {
    // mode 0 = redeem the code; returns a success flag and an error message
    // mode 1 = fetch plans for the given region
    suspend fun run(): Any {
        // Mode 0 returns a Pair of success flag and message, with null on success. Any other mode
        // returns the plan list, using code as the region.
        if (mode == 0) {
            return try {
                // The code is sent trimmed and upper-cased, e.g. " ab12 " becomes "AB12".
                activity.app.billingApi.redeem(code.trim().uppercase())
                true to null
            } catch (e: ApiException) {
                false to (e.message ?: activity.getString(R.string.redeem_failed))
            } catch (e: Exception) {
                false to (e.message ?: activity.getString(R.string.redeem_failed))
            }
        }
        val planResponse = activity.app.billingApi.fetchPlans(code)
        return planResponse.plans
    }
}
