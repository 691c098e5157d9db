package com.sylaren.android

import android.app.Activity
import app.ui.bandwidth.ConnectionState
import app.vpn.RouteAction
import app.vpn.TunPeer
import backend.Backend
import com.google.firebase.provider.FirebaseInitProvider
import com.sun.net.httpserver.HttpServer
import com.sylaren.android.data.model.AuthResponse
import com.sylaren.android.data.model.LoginRequest
import com.sylaren.android.service.SylaRenService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import standin.tun.TunDevice
import standin.vpn.VpnServer
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The connect button with the backend and the VPN server stand-ins: the demo account (premium) with
 * Germany selected, whose first server (vpn-de.example) is down and whose second (vpn-de2.example)
 * serves. Needs the hosts file and, for ports 443 and 80, root.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LiberoApp::class)
class ConnectTest {
    private val host = ServiceHost()
    private lateinit var server: VpnServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        Backend.start()
        Backend.reset()
        server = VpnServer(VpnServer.Keys.fromProperties(), InetSocketAddress(InetAddress.getByName("vpn-de2.example"), 443)) { Backend.state.isVlessUser(it) }
        // Firebase's init provider, which Android runs before the application starts.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.sylaren.firebaseinitprovider")
        val app = RuntimeEnvironment.getApplication() as LiberoApp
        val auth = app.apiClient.post<AuthResponse>("/v1/auth/login", LoginRequest("demo@example.com", "demo-password", "test"), AuthResponse::class.java)
        app.tokenStore.saveToken(auth.token)
        app.tokenStore.saveSelectedCountry("DE")
        // The country list as the app's start-up refresh caches it.
        runBlocking { app.serverRepository.refresh() }
        // Not made visible: the screen is not drawn, so its animations do not keep the main looper busy.
        activity = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().get()
        // Ready for a tap: premium known, a country selected, the start-up load done.
        host.until { activity.isPremium.value && activity.selectedCountry != null && !activity.isLoading.value }
    }

    @After
    fun tearDown() {
        try {
            SylaRenService.stop(activity)
            host.until { host.service(SylaRenService::class.java) == null }
        } finally {
            server.close()
        }
    }

    private fun connect() {
        activity.onConnectClick()
        // The system asks for the VPN consent, and the user gives it.
        val consent = shadowOf(activity).nextStartedActivityForResult
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        host.until { activity.connectionState == ConnectionState.CONNECTED }
    }

    @Test
    fun connectFallsBackToTheNextServerAndReachesConnected() {
        connect()
        // The first server's probe failed: its tunnel was stopped and the second one started.
        assertEquals(listOf(SylaRenService.ACTION_START, SylaRenService.ACTION_DISCONNECT, SylaRenService.ACTION_START), host.delivered)
        assertTrue(server.relayed.contains("tcp probe.vpn-service.example:80"))
        assertTrue(host.service(SylaRenService::class.java)!!.running)
    }

    @Test
    fun aCountryWhoseServersAllFailGivesWayToTheNextCandidate() {
        activity.setSelectedCountry(activity.countries.first { it.country == "NL" })
        connect()
        host.until { ShadowToast.getTextOfLatestToast() == "✓ Connected to DE (NL unavailable)" }
        assertTrue(host.service(SylaRenService::class.java)!!.running)
    }

    @Test
    fun disconnectStopsTheService() {
        connect()
        activity.onConnectClick()
        host.until { host.service(SylaRenService::class.java) == null }
        assertEquals(ConnectionState.DISCONNECTED, activity.connectionState)
    }

    @Test
    fun revokeTearsTheTunnelDown() {
        connect()
        val service = host.service(SylaRenService::class.java)!!
        service.onRevoke()
        host.until { activity.connectionState == ConnectionState.DISCONNECTED }
        assertFalse(service.running)
        assertFalse(service.engine.running)
    }

    @Test
    fun routingUpdateReachesTheRunningEngine() {
        connect()
        val engine = host.service(SylaRenService::class.java)!!.engine
        assertEquals(null, engine.currentConfig.matchDomain("www.direct.example"))
        activity.app.tokenStore.saveDomains(listOf("direct.example"))
        activity.refreshSessionState()
        host.until { engine.currentConfig.matchDomain("www.direct.example") == RouteAction.DIRECT }
    }

    @Test
    fun trafficUpdateMovesTheUsageCounters() {
        val web = HttpServer.create(InetSocketAddress("127.0.0.5", 0), 0)
        web.createContext("/") { ex ->
            val body = ByteArray(5000)
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        web.start()
        connect()
        val before = activity.usageStats.value?.todayDownload ?: 0L
        val tcp = TunPeer(TunDevice.last()).Tcp(40001, "127.0.0.5", web.address.port)
        assertTrue(tcp.connect())
        tcp.send("GET / HTTP/1.1\r\nHost: site.example\r\nConnection: close\r\n\r\n".toByteArray())
        tcp.readToEnd(15_000)
        host.until { (activity.usageStats.value?.todayDownload ?: 0L) >= before + 5000 }
        web.stop(0)
    }
}
