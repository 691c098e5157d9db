/*
 * Drives the servers, settings, custom rules, app routing and logs screens of MainActivity and
 * checks both the screen texts and what is stored. That means tokenStore prefs, the routing
 * repository's rules and AppRouting's choices. Most tests move by clicking labels through
 * AppLauncher. The custom rules test picks fields and buttons by index through the private
 * semantics helpers at the end, which look only at the activity's own window. The backend starts
 * once for the class and is reset after each test.
 */
package com.sylaren.android

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.View
import android.view.ViewGroup
import app.routing.AppRouting
import backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppLauncher
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

/** The servers, settings, custom rules, app routing and logs screens and the usage card, driven from the bottom bar. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = Backend.start()
    }

    @After
    fun tearDown() = Backend.reset()

    /**
     * A getter, so each use returns the current test's application rather than one kept from
     * construction.
     */
    private val app get() = RuntimeEnvironment.getApplication() as LiberoApp

    @Test
    fun choosingACountryMakesItCurrentAndReturnsHome() {
        val activity = AppLauncher.launch().get()
        AppLauncher.click(activity, "Servers")
        val texts = AppLauncher.texts(activity)
        assertTrue(texts.toString(), "Germany" in texts && "Netherlands" in texts && "United States" in texts && "3 SERVERS" in texts)
        AppLauncher.click(activity, "Netherlands")
        assertEquals("NL", activity.selectedCountry?.country)
        // The choice is kept both on the activity and in prefs under selected_country_code.
        assertEquals("NL", app.tokenStore.prefs.getString("selected_country_code", null))
        assertTrue(AppLauncher.texts(activity).toString(), "CURRENT SERVER" in AppLauncher.texts(activity))
    }

    @Test
    fun pingTestMeasuresTheServersOnThisMachine() {
        // Germany's and the Netherlands' servers answer; the US one does not listen.
        val listeners = listOf("vpn-de.example", "vpn-nl.example").map { ServerSocket().apply { bind(InetSocketAddress(InetAddress.getByName(it), 443)) } }
        try {
            val activity = AppLauncher.launch().get()
            // Lets any ping run already in progress finish, so the tap below starts a fresh one.
            AppLauncher.waitFor { !activity.pingTestRunning.value }
            AppLauncher.click(activity, "Servers")
            AppLauncher.click(activity, "Test servers")
            AppLauncher.waitFor { !activity.pingTestRunning.value }
            AppLauncher.settle()
            val pings = activity.serverPings.value
            assertEquals(setOf("DE", "NL", "US"), pings.keys)
            assertTrue(pings.toString(), pings.getValue("DE") < 9999 && pings.getValue("NL") < 9999)
            // A server that does not answer is kept in the map with the value 9999 rather than
            // left out.
            assertEquals(9999, pings.getValue("US"))
            val texts = AppLauncher.texts(activity)
            // Both the measured value and the unanswered one are shown with an ms suffix.
            assertTrue(texts.toString(), "${pings.getValue("DE")} ms" in texts && "9999 ms" in texts)
        } finally {
            // Closed in finally so port 443 is free again even if an assertion fails.
            listeners.forEach { it.close() }
        }
    }

    @Test
    fun settingsTogglesAreStoredAndReachTheRouting() {
        val activity = AppLauncher.launch().get()
        AppLauncher.click(activity, "Settings")
        val routing = app.getRoutingRepository()
        // With bypass on by default, the routing carries at least one country.
        assertTrue(routing.buildRouting().countries.isNotEmpty())

        AppLauncher.click(activity, "Bypass home country")
        // getBoolean defaults to true here, so the assertion only passes once the toggle wrote
        // false.
        assertFalse(app.tokenStore.prefs.getBoolean("bypass_enabled", true))
        // Bypass off empties both the domain suffixes and the countries.
        assertTrue(routing.buildRouting().domainSuffixes.isEmpty() && routing.buildRouting().countries.isEmpty())
        AppLauncher.click(activity, "Block ads")
        assertTrue(app.tokenStore.prefs.getBoolean("ad_block_enabled", false))
        AppLauncher.click(activity, "Auto-connect")
        // Auto-connect is stored in its own prefs file, sylaren_autoconnect, not in the token
        // store.
        assertTrue(app.getSharedPreferences("sylaren_autoconnect", 0).getBoolean("enabled", false))

        // Back on, the home country is picked from the list and the routing follows it.
        AppLauncher.click(activity, "Bypass home country")
        AppLauncher.click(activity, "Home country")
        AppLauncher.click(activity, "Albania")
        assertEquals("AL", activity.detectedCountryCode.value)
        assertEquals("AL", routing.detectCountry())
        // Picking Albania sets detectedCountryCode and the routing: countries becomes exactly AL
        // and the suffixes include al.
        assertTrue(routing.buildRouting().domainSuffixes.toString(), routing.buildRouting().countries == listOf("AL") && routing.buildRouting().domainSuffixes.contains("al"))
        // After the pick the settings page is shown again.
        assertTrue(AppLauncher.texts(activity).toString(), "Block ads" in AppLauncher.texts(activity))
    }

    @Test
    fun customDomainAndRangeAreAddedAndRemoved() {
        val activity = AppLauncher.launch().get()
        AppLauncher.click(activity, "Settings")
        AppLauncher.click(activity, "Custom rules")

        // Field 0 is the domain input and field 1 the IPv4/CIDR input; tap uses the same indexes
        // for their Add buttons.
        type(activity, 0, "bad domain!")
        tap(activity, "Add", 0)
        assertTrue("Not a valid domain" in AppLauncher.texts(activity))
        // Spaces, a leading *. wildcard and upper case are accepted, and the entry is stored as
        // example.org.
        type(activity, 0, " *.Example.ORG ")
        tap(activity, "Add", 0)
        // A prefix of 33 exceeds IPv4's 32 bits, so the entry is rejected.
        type(activity, 1, "10.1.0.0/33")
        tap(activity, "Add", 1)
        assertTrue("Not a valid IPv4 address or CIDR" in AppLauncher.texts(activity))
        type(activity, 1, "10.1.0.0/16")
        tap(activity, "Add", 1)

        // Only the valid entries are stored; the rejected ones left nothing behind.
        assertEquals(listOf("example.org"), app.tokenStore.excludedDomains())
        assertEquals(listOf("10.1.0.0/16"), app.tokenStore.excludedCidrs())
        val rules = app.getRoutingRepository().buildRouting()
        assertTrue(rules.domainSuffixes.toString(), rules.domainSuffixes.contains("example.org"))
        assertTrue(rules.ipCidrs.toString(), rules.ipCidrs.contains("10.1.0.0/16"))

        // Tapping a listed entry removes it.
        AppLauncher.click(activity, "example.org")
        AppLauncher.click(activity, "10.1.0.0/16")
        assertEquals(emptyList<String>(), app.tokenStore.excludedDomains())
        assertEquals(emptyList<String>(), app.tokenStore.excludedCidrs())
        assertFalse("example.org" in AppLauncher.texts(activity))
    }

    @Test
    fun appRoutingListsTheAppsAndKeepsTheChoice() {
        // A launcher entry for one app, registered with the shadow package manager so the app
        // routing list finds it through the MAIN/LAUNCHER query.
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "org.example.browser"
                name = "org.example.browser.Main"
                applicationInfo = ApplicationInfo().apply { packageName = "org.example.browser" }
            }
            nonLocalizedLabel = "Example Browser"
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info)
        val activity = AppLauncher.launch().get()
        AppLauncher.click(activity, "Settings")
        AppLauncher.click(activity, "App routing")
        AppLauncher.click(activity, "Only the selected apps")
        AppLauncher.click(activity, "Example Browser")
        // "Only the selected apps" stores the mode only, and tapping the browser adds its package.
        assertEquals("only", AppRouting.mode(activity))
        assertEquals(setOf("org.example.browser"), AppRouting.packages(activity))
        // An Apply button is offered after the change.
        assertTrue("Apply" in AppLauncher.texts(activity))
    }

    @Test
    fun logsShowAndClear() {
        val activity = AppLauncher.launch().get()
        // The broadcast's log_data lines reach the activity; the log screen shows them joined by a
        // newline.
        activity.sendBroadcast(Intent("com.sylaren.android.LOG_UPDATE").setPackage(activity.packageName).putStringArrayListExtra("log_data", arrayListOf("probe ok", "tunnel up")))
        AppLauncher.settle()
        // A log file on disk, so Clear has a file to delete.
        activity.logFileManager.logFile.writeText("tunnel up\n")
        AppLauncher.click(activity, "Settings")
        AppLauncher.click(activity, "Connection log")
        assertTrue(AppLauncher.texts(activity).toString(), AppLauncher.texts(activity).any { "probe ok\ntunnel up" in it })
        AppLauncher.click(activity, "Clear")
        // Clear empties the in-memory message and deletes the file.
        assertEquals("", activity.connectMessage.value)
        assertFalse(activity.logFileManager.logFile.exists())
        assertFalse(AppLauncher.texts(activity).any { "tunnel up" in it })
    }

    @Test
    fun trafficUpdateReachesTheUsageCard() {
        val activity = AppLauncher.launch().get()
        // 5L shl 30 is 5,368,709,120 bytes down today and 1L shl 20 is 1,048,576 bytes up.
        activity.sendBroadcast(
            Intent("com.sylaren.android.TRAFFIC_UPDATE").setPackage(activity.packageName)
                .putExtra("down_bps", 2_500_000L).putExtra("up_bps", 300_000L)
                .putExtra("today_down", 5L shl 30).putExtra("today_up", 1L shl 20),
        )
        AppLauncher.settle()
        assertEquals(2_500_000L, activity.bandwidthSnapshot.value.downloadBps)
        assertEquals(5L shl 30, activity.usageStats.value?.todayDownload)
        val texts = AppLauncher.texts(activity)
        // 5 × 2^30 bytes must read 5.00 with GB as a separate text.
        assertTrue(texts.toString(), "5.00" in texts && "GB" in texts)
    }

    /**
     * Searches only the activity's decor view, so a dialog's separate window is not reached; the
     * !! throws when no Compose root exists.
     */
    private fun root(activity: MainActivity): SemanticsNode {
        fun find(view: View): RootForTest? = when (view) {
            is RootForTest -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode
    }

    /**
     * Flattens the semantics tree in pre-order, each node before its children.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /** Types [text] into the [index]th text field on screen. */
    private fun type(activity: MainActivity, index: Int, text: String) {
        // The index throws when fewer than index + 1 editable fields exist.
        val field = all(root(activity)).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        AppLauncher.settle()
    }

    /** Taps the [index]th element described as [label]. */
    private fun tap(activity: MainActivity, label: String, index: Int) {
        val node = all(root(activity)).filter {
            // Matches on content description, not text, and only on clickable nodes.
            label in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) && it.config.getOrNull(SemanticsActions.OnClick) != null
        }[index]
        node.config[SemanticsActions.OnClick].action?.invoke()
        AppLauncher.settle()
    }
}
