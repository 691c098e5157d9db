package com.sylaren.android

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.ui.bandwidth.ConnectionState
import backend.Backend
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.sylaren.android.service.SylaRenService
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.AppLauncher

/** The account jobs from the app: sign-in and sign-out, plans, Play purchase, web checkout, redeem, trial. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Started once for the whole class, so all tests share this backend;
     * backToTheAppOfflineKeepsTheProfile has to start it again after taking its hosts down.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = Backend.start()
    }

    /**
     * Captured when the test instance is built, before a test body can change it, so tearDown can
     * restore it after plansForTheDetectedCountry sets a Russian locale.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun tearDown() {
        // Without this, a later test in the same JVM would run under the changed locale.
        Locale.setDefault(defaultLocale)
        Backend.reset()
    }

    /**
     * Exact, case-sensitive match on the email; single throws when no user or more than one user
     * has it, so a duplicate account fails the test here.
     */
    private fun backendUser(email: String) = Backend.state.users.values.single { it.email == email }

    /** A new account registered from the app, signed in and unpaid. */
    private fun registered(activity: MainActivity): MainActivity {
        // Fixed credentials: every test using this helper creates the same account, which only
        // works because the backend is reset between tests.
        activity.onRegister("new@example.com", "secret-1")
        // Registration answers asynchronously, and currentUser turns non-null only after the
        // backend replied; settle then lets the UI recompose before the caller clicks.
        AppLauncher.waitFor { activity.currentUser.value != null }
        AppLauncher.settle()
        // Returns the same activity so the call can wrap AppLauncher.launch().get() directly.
        return activity
    }

    @Test
    fun logInAndSeeTheProfile() {
        val activity = AppLauncher.launch().get()
        activity.onLogin("demo@example.com", "demo-password")
        AppLauncher.waitFor { activity.isPremium.value }
        // One login must leave exactly one backend session for the demo user; a repeated login
        // request would show up as a count of 2.
        assertEquals(1, Backend.state.sessions.values.count { it.userId == backendUser("demo@example.com").id })
        AppLauncher.click(activity, "Account")
        // The condition never holds, so this only waits out the bound, letting the account
        // screen's pending work run before its texts are read.
        AppLauncher.waitFor(3) { false }
        val texts = AppLauncher.texts(activity)
        assertTrue(texts.toString(), "demo@example.com" in texts && "Premium" in texts && "Sign out" in texts)
    }

    @Test
    fun backToTheAppOfflineKeepsTheProfile() {
        val controller = AppLauncher.launch()
        val activity = registered(controller.get())
        // Both API hosts go down, so switching from the first host to the second cannot succeed
        // either.
        Backend.down(Backend.API_HOST)
        Backend.down(Backend.API_HOST_2)
        try {
            // Back from the background: the profile request fails, and the app goes on without a crash.
            controller.pause().stop().restart().start().resume()
            AppLauncher.waitFor(3) { false }
            // pending_crashes.json in filesDir is what the test checks to tell that no crash was
            // recorded.
            assertFalse(File(activity.filesDir, "pending_crashes.json").exists())
            // The cached user stays in place although the refresh failed.
            assertEquals("new@example.com", activity.currentUser.value?.email)
            // The plans can't load either: a message, no crash.
            AppLauncher.click(activity, "Account")
            AppLauncher.click(activity, "View plans")
            AppLauncher.waitFor { ShadowToast.getTextOfLatestToast() == "Could not load plans" }
            assertFalse(File(activity.filesDir, "pending_crashes.json").exists())
            assertEquals("Could not load plans", ShadowToast.getTextOfLatestToast())
        } finally {
            // In finally so the backend serves again for the class's later tests even when an
            // assertion above fails.
            Backend.start()
        }
    }

    @Test
    fun registerWithATakenEmailShowsTheServersMessage() {
        val activity = AppLauncher.launch().get()
        activity.onRegister("Demo@example.com", "other")
        AppLauncher.waitFor { activity.errorMessage.value != null }
        AppLauncher.click(activity, "Account")
        assertTrue(AppLauncher.texts(activity).toString(), "email already registered" in AppLauncher.texts(activity))
        // A failed registration stores nothing: no current user and no token.
        assertNull(activity.currentUser.value)
        assertFalse(activity.app.tokenStore.isLoggedIn())
    }

    @Test
    fun signInWithGoogleOrAPairingCode() {
        val activity = AppLauncher.launch().get()
        AppLauncher.click(activity, "Account")
        // No credential provider on this device: Google's sign-in answers an error, shown on the sign-in page.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        AppLauncher.click(activity, "Continue with Google")
        AppLauncher.waitFor { activity.errorMessage.value != null }
        AppLauncher.settle()
        // Whatever the error text is, it must be the one shown on screen.
        assertTrue(AppLauncher.texts(activity).toString(), activity.errorMessage.value!! in AppLauncher.texts(activity))
        assertNull(activity.currentUser.value)
        // Binds a pairing code to the demo user directly in the backend state.
        Backend.state.pairCodes["ABCD2345"] = backendUser("demo@example.com").id
        // Lower case and surrounding spaces: the sign-in only succeeds if the app trims and
        // upper-cases the code before sending it.
        type(activity, " abcd2345 ")
        AppLauncher.click(activity, "Sign in with code")
        AppLauncher.waitFor { activity.currentUser.value != null }
        AppLauncher.settle()
        assertTrue(AppLauncher.texts(activity).toString(), "demo@example.com" in AppLauncher.texts(activity))
        assertTrue(activity.app.tokenStore.isLoggedIn())
        // The code is single-use: the backend drops it once it has been used.
        assertTrue(Backend.state.pairCodes.isEmpty())
    }

    @Test
    fun signOutEndsTheSessionAndStopsTheVpn() {
        val activity = registered(AppLauncher.launch().get())
        // Set directly, with no running service, so sign-out has a connection to end.
        activity.setConnectionState(ConnectionState.CONNECTED)
        AppLauncher.click(activity, "Account")
        AppLauncher.click(activity, "Sign out")
        AppLauncher.waitFor { Backend.state.sessions.isEmpty() }
        assertTrue(Backend.state.sessions.isEmpty())
        assertFalse(activity.app.tokenStore.isLoggedIn())
        assertEquals(ConnectionState.DISCONNECTED, activity.connectionState)
        // The next service start Robolectric recorded must carry the disconnect action for
        // SylaRenService.
        val stop = shadowOf(activity.application).nextStartedService
        assertEquals(SylaRenService.ACTION_DISCONNECT, stop?.action)
        // After sign-out the account route shows the sign-in page again.
        assertTrue(AppLauncher.texts(activity).toString(), "Sign in with code" in AppLauncher.texts(activity))
    }

    @Test
    fun plansForTheDetectedCountry() {
        // Restored by tearDown.
        Locale.setDefault(Locale("ru", "RU"))
        val activity = registered(AppLauncher.launch().get())
        AppLauncher.click(activity, "Account")
        AppLauncher.click(activity, "View plans")
        AppLauncher.waitFor { activity.plans.value.isNotEmpty() }
        AppLauncher.settle()
        val texts = AppLauncher.texts(activity)
        // Under the Russian locale the list shows a RUB price for 30 days and no yearly plan.
        assertTrue(texts.toString(), "Plans" in texts && "399.00 RUB for 30 days" in texts && "Premium, 1 year" !in texts)
    }

    @Test
    fun openScreenPlansOpensThePlansAsViewPlansDoes() {
        val controller = AppLauncher.launch()
        // Signed out, it shows the sign-in page as View plans does.
        controller.newIntent(Intent(controller.get(), MainActivity::class.java).putExtra("open_screen", "plans"))
        AppLauncher.waitFor { "Have a code?" in AppLauncher.texts(controller.get()) }
        assertTrue(AppLauncher.texts(controller.get()).toString(), "Continue with Google" in AppLauncher.texts(controller.get()))
        // The same activity then signs up and receives the same request, which now reaches the
        // plans list.
        val activity = registered(controller.get())
        controller.newIntent(Intent(activity, MainActivity::class.java).putExtra("open_screen", "plans"))
        AppLauncher.waitFor { activity.plans.value.isNotEmpty() }
        AppLauncher.settle()
        assertTrue(AppLauncher.texts(activity).toString(), "Plans" in AppLauncher.texts(activity))
    }

    @Test
    fun aPlayPurchaseAnswersUnpaid() {
        val activity = registered(AppLauncher.launch().get())
        AppLauncher.click(activity, "Account")
        AppLauncher.click(activity, "View plans")
        AppLauncher.waitFor { activity.plans.value.isNotEmpty() }
        AppLauncher.settle()
        // Taps the first "Google Play" button, the one on the first plan listed.
        clickNth(activity, "Google Play", 0)
        // No Play Store: no purchase arrives, nothing is verified, the account stays unpaid.
        AppLauncher.waitFor(3) { false }
        // Asks the backend for the account status again, so the unpaid check reads a fresh answer
        // rather than the earlier value.
        activity.refreshUserStatus()
        AppLauncher.waitFor(3) { false }
        assertFalse(activity.isPremium.value)
        assertFalse(backendUser("new@example.com").premium)
        // A purchase as Play would hand it over (only a test can): verified with the backend, the plan is paid.
        val purchase = Purchase("""{"productId":"premium_month","purchaseToken":"token-1","purchaseState":0}""", "")
        // Calls the billing listener directly with an OK result and the one purchase, as the Play
        // library would.
        activity.billingManager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(purchase))
        AppLauncher.waitFor { activity.isPremium.value }
        // The product premium_month ends up as the backend's month plan.
        assertEquals("month", backendUser("new@example.com").planSlug)
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun checkoutOpensThePaymentUrl() {
        val activity = registered(AppLauncher.launch().get())
        AppLauncher.click(activity, "Account")
        AppLauncher.click(activity, "View plans")
        AppLauncher.waitFor { activity.plans.value.isNotEmpty() }
        AppLauncher.settle()
        // The first "Card" button, on the first plan listed.
        clickNth(activity, "Card", 0)
        AppLauncher.waitFor { activity.checkoutUrl.value != null }
        AppLauncher.settle()
        val url = activity.checkoutUrl.value!!
        // The checkout URL points at the pay path on the backend's first API host.
        assertTrue(url, url.startsWith("https://${Backend.API_HOST}/api/pay/"))
        // The same URL must be the last one loaded into the WebView found in the window's view
        // tree.
        assertEquals(url, shadowOf(webView(activity.window.decorView)).lastLoadedUrl)
        // The page is paid as a browser would load it; Done brings the paid plan in.
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
        // Done makes the app check the account again: premium is set, the checkout URL cleared and
        // a success toast shown.
        AppLauncher.click(activity, "Done")
        AppLauncher.waitFor { activity.isPremium.value }
        assertTrue(activity.isPremium.value)
        assertNull(activity.checkoutUrl.value)
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun redeemACode() {
        val activity = registered(AppLauncher.launch().get())
        AppLauncher.click(activity, "Account")
        AppLauncher.click(activity, "View plans")
        AppLauncher.waitFor { activity.plans.value.isNotEmpty() }
        AppLauncher.settle()
        // Opens the redeem dialog; the file's own texts is used below because it walks every
        // window, dialogs included.
        clickNth(activity, "Promo code", 0)
        // An unknown code, whose rejection message from the backend must appear.
        type(activity, "NOPE")
        clickNth(activity, "Redeem", 0)
        AppLauncher.waitFor { "unknown code" in texts(activity) }
        assertTrue(texts(activity).toString(), "unknown code" in texts(activity))
        // Replaces the field's content with a code the backend accepts.
        type(activity, "welcome7")
        clickNth(activity, "Redeem", 0)
        AppLauncher.waitFor { activity.isPremium.value }
        assertTrue(backendUser("new@example.com").premium)
        // A successful redeem also closes the dialog.
        assertFalse(activity.showRedeem.value)
    }

    @Test
    fun startATrialFromHome() {
        val activity = registered(AppLauncher.launch().get())
        // The trial starts from the home screen and goes through the same checkout URL and Done
        // flow as a card payment.
        AppLauncher.click(activity, "Start free trial")
        AppLauncher.waitFor { activity.checkoutUrl.value != null }
        val url = activity.checkoutUrl.value!!
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
        AppLauncher.settle()
        AppLauncher.click(activity, "Done")
        AppLauncher.waitFor { activity.isPremium.value }
        // Recorded by the backend as the trial plan.
        assertEquals("trial", backendUser("new@example.com").planSlug)
    }

    /**
     * Depth-first search of the view tree; returns the first WebView met, or null when there is
     * none.
     */
    private fun webView(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) webView(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun nodes(activity: MainActivity): List<SemanticsNode> {
        // Finds a window's Compose root depth-first; null for a window with no Compose content.
        fun root(view: View): RootForTest? = view as? RootForTest
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        val out = ArrayList<SemanticsNode>()
        // Pre-order: each node comes before its children, so the list follows the semantics tree's
        // order.
        fun walk(node: SemanticsNode) { out.add(node); node.children.forEach { walk(it) } }
        // Every window's views: the activity's, then a dialog's.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        // mapNotNull skips windows that have no Compose root.
        views.mapNotNull { root(it) }.forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    /** The texts of every window, the dialog's too. */
    private fun texts(activity: MainActivity) =
        nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }

    /** Taps the [n]th clickable element showing [label]. */
    private fun clickNth(activity: MainActivity, label: String, n: Int) {
        // Keeps only nodes that are clickable themselves and whose Text has an entry equal to
        // label; the index throws when fewer than n + 1 match.
        val node = nodes(activity).filter { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true
        }[n]
        // Runs the click action directly, then waits out a short bound so its effects land.
        node.config[SemanticsActions.OnClick].action?.invoke()
        AppLauncher.waitFor(3) { false }
    }

    /** Types [text] into the first text field on screen. */
    private fun type(activity: MainActivity, text: String) {
        // first throws when no editable field is on screen; with several, the earliest in tree
        // order wins.
        val node = nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        // SetText replaces the field's whole content rather than appending.
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        AppLauncher.settle()
    }
}
