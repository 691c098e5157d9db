/*
 * Builds the activity's main screen by reading the activity's state holders and callbacks and
 * passing them all to MainContent. MainScreenContent is constructed with an activity and a mode.
 * When it is invoked from composition, the mode decides whether the body is wrapped in
 * LambdaHelper.Theme. MainScreenBody then reads every value fresh from the activity on each
 * composition, derives a few flags, and forwards everything as one long positional argument list.
 */
package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.navigation2.MainContent
import app.theme.LambdaHelper
import app.ui.support.ViewUtils
import com.sylaren.android.MainActivity

// Main activity content: mode 0 draws the screen body, any other mode wraps it in the app theme.
class MainScreenContent(
    private val activity: MainActivity,
    private val mode: Int,
) {

    /**
     * As an operator invoke, an instance can be called like a composable function, for example
     * content(). The mode is fixed at construction, so switching it needs a new instance.
     */
    @Composable
    operator fun invoke() {
        // Only the exact value 0 skips theming. Any other value, such as 1 or -1, takes the themed
        // branch.
        when (mode) {
            0 -> MainScreenBody(activity)
            else -> {
                // Tablets always get dark regardless of the system setting, while a phone follows
                // ViewUtils.isDarkTheme(). So a phone in light mode gets dark = false, and a
                // tablet in light mode gets dark = true.
                val dark = activity.isTablet || ViewUtils.isDarkTheme()
                LambdaHelper.Theme(dark) {
                    MainScreenBody(activity)
                }
            }
        }
    }
}

/**
 * Forwards almost everything unchanged; the only values computed here are showTrial, isPremium and
 * isTrial.
 */
@Composable
private fun MainScreenBody(activity: MainActivity) {
    val connectionState = activity.connectionState
    // Each .value read captures the value as of this composition, so MainContent sees a newer
    // value only after this body runs again.
    val connectedAt = activity.connectedAt.value
    val isConnecting = activity.isConnecting.value
    val countries = activity.countries
    val selectedCountry = activity.selectedCountry
    val user = activity.currentUser.value
    val authRepository = activity.app.authRepository
    // Login status comes from the auth session, not from whether currentUser holds a user, so the
    // two values are read independently of each other.
    val isLoggedIn = authRepository.session.isSignedIn()
    val statusMessage = activity.statusMessage.value
    // Because remember is keyed on the activity, the same bound reference is kept across
    // recompositions and MainContent receives stable callbacks. A different activity instance
    // causes them to be rebuilt.
    val onConnectClick = remember(activity) { activity::onConnectClick }
    val onLogin = remember(activity) { activity::onLogin }
    val onRegister = remember(activity) { activity::onRegister }
    val onSignOut = remember(activity) { activity::onSignOut }
    val errorMessage = activity.errorMessage.value
    val onUpgrade = remember(activity) { activity::onUpgrade }
    // Non-premium users see the trial offer while no plans are known or when some plan accepts the "trial" payment method
    val showTrial = !activity.isPremiumUser() && (activity.plans.value.isEmpty() || activity.plans.value.any { Plan -> Plan.paymentMethods.any { PaymentMethod -> PaymentMethod.id == "trial" } })
    val isTrialLoading = activity.isTrialLoading.value
    val onStartTrial = remember(activity) { activity::onStartTrial }
    val serverPings = activity.serverPings.value
    val isPingTesting = activity.isPingTesting.value
    val isBypassRunning = activity.isBypassRunning.value
    val isKillSwitchEnabled = activity.isKillSwitchEnabled.value
    val isYoutubeEnabled = activity.isYoutubeEnabled.value
    val detectedCountry = activity.detectedCountry.value
    val cachedCountries = activity.cachedCountries.value
    val cachedServers = activity.cachedServers.value
    val onGoogleSignIn = remember(activity) { activity::onGoogleSignIn }
    val onSignInWithCode = remember(activity) { activity::onSignInWithCode }
    val isGoogleSignInLoading = activity.isGoogleSignInLoading.value
    val isCodeSignInLoading = activity.isCodeSignInLoading.value
    val plans = activity.plans.value
    val planPrices = activity.planPrices.value
    val isPlansLoading = activity.isPlansLoading.value
    val isPurchasing = activity.isPurchasing.value
    val planError = activity.planError.value
    val onSelectPlan = remember(activity) { activity::onSelectPlan }
    val paymentUrl = activity.paymentUrl.value
    val onPaymentSuccess = remember(activity) { activity::onPaymentSuccess }
    // This calls isPremiumUser() a second time instead of reusing the result from the showTrial
    // expression; both calls run within the same composition.
    val isPremium = activity.isPremiumUser()
    val planExpiresAt = activity.planExpiresAt.value
    // A null user or a null plan gives a null slug, which is not equal to "trial", so isTrial is
    // false. Only the exact slug "trial" yields true.
    val planSlug = activity.currentUser.value?.plan?.slug
    val isTrial = planSlug == "trial"
    val trialMessage = activity.trialMessage.value
    val bandwidthSnapshot = activity.bandwidthSnapshot.value
    val usageStats = activity.usageStats.value
    val supportTickets = activity.supportTickets.value
    val isSupportTicketsLoading = activity.isSupportTicketsLoading.value
    val selectedTicket = activity.selectedTicket.value
    val isTicketLoading = activity.isTicketLoading.value
    val isTicketSending = activity.isTicketSending.value
    val refreshSupportTickets = remember(activity) { activity::refreshSupportTickets }
    val openSupportTicket = remember(activity) { activity::openSupportTicket }
    val createSupportTicket = remember(activity) { activity::createSupportTicket }
    val replySupportTicket = remember(activity) { activity::replySupportTicket }
    val forceReviewPrompt = remember(activity) { activity::forceReviewPrompt }
    val requestLogin = remember(activity) { activity::requestLogin }
    val redeemCode = remember(activity) { activity::redeemCode }
    val redeemMessage = activity.openTicketSlug.value
    val referralInfo = activity.referralInfo.value
    val isReferralLoading = activity.isReferralLoading.value
    val devicesApi = activity.app.devicesApi
    val refreshReferralInfo = remember(activity) { activity::refreshReferralInfo }
    val attachReferralCode = remember(activity) { activity::attachReferralCode }
    // This is a direct SharedPreferences read, not observable state, so a later write to
    // pending_referral_code appears only when something else makes this body recompose. It is null
    // when the key is absent.
    val pendingReferralCode = activity.app.referralRepository.preferences.prefs
        .getString("pending_referral_code", null)
    val openScreen = activity.openScreen.value
    val isTablet = activity.isTablet
    // Both action wrappers take the activity and an integer. MainActionFunction and
    // MainActionRunnable reuse some of the same integers, 5 through 9, so a handler is identified
    // by its class and integer together, not by the integer alone.
    val handleImportClick = remember(activity) { MainActionFunction(activity, 5) }
    val handleSubscribeClick = remember(activity) { MainActionRunnable(activity, 2) }
    val handleRemoveServerClick = remember(activity) { MainActionFunction(activity, 6) }
    val handleMoveServerUp = remember(activity) { MainActionFunction(activity, 7) }
    val handleMoveServerDown = remember(activity) { MainActionRunnable(activity, 3) }
    val handleShowSplitTunneling = remember(activity) { MainActionRunnable(activity, 4) }
    val handleToggleBypass = remember(activity) { MainActionFunction(activity, 8) }
    val handleToggleSplitTunnelingApps = remember(activity) { MainActionRunnable(activity, 5) }
    val handleToggleSplitTunnelingCountries = remember(activity) { MainActionFunction(activity, 9) }
    val handleToggleKillSwitch = remember(activity) { MainActionFunction(activity, 10) }
    val handleCountrySelect = remember(activity) { MainActionFunction(activity, 11) }
    val handleClose = remember(activity) { MainActionFunction(activity, 12) }
    val clearSelection = remember(activity) { MainActionFunction(activity, 13) }
    val handleConfigure = remember(activity) { MainActionFunction(activity, 14) }
    val handleMenuToggle = remember(activity) { MainActionFunction(activity, 15) }
    val onSignOutClick = remember(activity) { MainActionRunnable(activity, 6) }
    val closePlanSelection = remember(activity) { MainActionRunnable(activity, 7) }
    val clearRefreshing = remember(activity) { MainActionRunnable(activity, 8) }
    val handleRefresh = remember(activity) { MainActionRunnable(activity, 9) }
    val showMenu = remember(activity) { MainActionRunnable(activity, 1) }
    // The arguments are positional, so their order must match MainContent's parameter list
    // exactly. Swapping two neighbours of the same type, such as isGoogleSignInLoading and
    // isCodeSignInLoading, would still compile but would pass each flag to the wrong parameter.
    MainContent(
        connectionState,
        connectedAt,
        isConnecting,
        countries,
        selectedCountry,
        user,
        isLoggedIn,
        statusMessage,
        onConnectClick,
        handleImportClick,
        onLogin,
        onRegister,
        onSignOut,
        errorMessage,
        onUpgrade,
        showTrial,
        isTrialLoading,
        onStartTrial,
        handleSubscribeClick,
        serverPings,
        isPingTesting,
        handleRemoveServerClick,
        handleMoveServerUp,
        handleMoveServerDown,
        handleShowSplitTunneling,
        isBypassRunning,
        handleToggleBypass,
        handleToggleSplitTunnelingApps,
        isYoutubeEnabled,
        handleToggleSplitTunnelingCountries,
        isKillSwitchEnabled,
        handleToggleKillSwitch,
        detectedCountry,
        handleCountrySelect,
        cachedCountries,
        cachedServers,
        handleClose,
        clearSelection,
        handleConfigure,
        handleMenuToggle,
        onGoogleSignIn,
        onSignInWithCode,
        isGoogleSignInLoading,
        isCodeSignInLoading,
        onSignOutClick,
        plans,
        planPrices,
        isPlansLoading,
        isPurchasing,
        planError,
        onSelectPlan,
        closePlanSelection,
        paymentUrl,
        onPaymentSuccess,
        clearRefreshing,
        isPremium,
        planExpiresAt,
        isTrial,
        trialMessage,
        bandwidthSnapshot,
        usageStats,
        supportTickets,
        isSupportTicketsLoading,
        selectedTicket,
        isTicketLoading,
        isTicketSending,
        refreshSupportTickets,
        openSupportTicket,
        createSupportTicket,
        replySupportTicket,
        forceReviewPrompt,
        requestLogin,
        redeemCode,
        redeemMessage,
        handleRefresh,
        referralInfo,
        isReferralLoading,
        devicesApi,
        refreshReferralInfo,
        attachReferralCode,
        pendingReferralCode,
        openScreen,
        showMenu,
        isTablet,
    )
}
