/*
 * Runs one of three Home screen actions chosen by mode: signing in with an access code, loading
 * plans for a region, or starting a trial. Network work runs on the IO dispatcher or through
 * billingApi, and results are pushed to the activity. UI-side loaders are switched onto the main
 * dispatcher. A mode outside the three constants does nothing.
 */
package app.main

import android.os.Build
import android.util.Log
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.Plan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HomeActions(
    private val mode: Int,
    private val activity: MainActivity,
    private val region: String,
) {
    companion object {
        const val MODE_TRIAL = 2
        const val MODE_CODE_SIGN_IN = 0
        const val MODE_DETECT_PLANS = 1
    }

    suspend fun run() {
        when (mode) {
            MODE_CODE_SIGN_IN -> {
                try {
                    val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
                    val accessCodeUser =
                    withContext(Dispatchers.IO) {
                        signInWithCode(activity, region, deviceName, 1)
                    }
                    // On success the user is set first, then status, countries, plans, push token
                    // and session are refreshed in this order. An exception from any of these
                    // steps lands in the catch below and is shown as an error message.
                    activity.setCurrentUser(accessCodeUser)
                    activity.refreshUserStatusAsync()
                    activity.refreshCountries()
                    activity.loadPlans()
                    activity.app.fetchPushToken()
                    activity.refreshSessionState()
                } catch (codeErr: Exception) {
                    Log.e("sylaren", "Sign-in with code failed", codeErr)
                    activity.setErrorMessage(codeErr.message ?: "Sign-in failed")
                }
            }
            MODE_DETECT_PLANS -> {
                try {
                    val plansResp = activity.app.billingApi.fetchPlans(region)
                    withContext(Dispatchers.Main) {
                        PlansResponseLoader(activity, plansResp).run()
                    }
                } catch (err: Exception) {
                    Log.e("sylaren", "Failed to load plans", err)
                    withContext(Dispatchers.Main) {
                        PlansLoader(activity).run()
                    }
                }
            }
            MODE_TRIAL -> {
                try {
                    val trialPlans =
                    withContext(Dispatchers.IO) {
                        // Mode 1 of RedeemCodeTask fetches the plan list for the region, which is
                        // what the cast to List<Plan> relies on.
                        RedeemCodeTask(1, activity, region).run()
                    } as List<Plan>
                    activity._plans.value = trialPlans
                    val productIds = trialPlans.mapNotNull { it.googlePlayProductId }
                    // Product ids go to billing only when at least one plan has one, so
                    // setProductIds is never called with an empty list.
                    if (productIds.isNotEmpty()) {
                        activity.billingManager.setProductIds(productIds)
                    }
                    val trialPlan = trialPlans.firstOrNull { plan ->
                        plan.paymentMethods.any { it.id == "trial" }
                    }
                    // When no plan offers a payment method with id "trial", for example when the
                    // list is empty, the flow falls back to the detected country's plans.
                    // Otherwise the first matching plan is selected with the trial method.
                    if (trialPlan == null) {
                        activity.loadPlansForDetectedCountry()
                    } else {
                        MainActivity.onPlanSelected(activity, trialPlan.slug, "trial",)
                    }
                } catch (trialErr: Exception) {
                    Log.e("sylaren", "Failed to start trial from Home", trialErr)
                    activity.loadPlansForDetectedCountry()
                } finally {
                    // This runs after success, fallback and error alike, so the country loading
                    // flag is always cleared.
                    activity.setCountryLoading(false)
                }
            }
        }
    }
}
