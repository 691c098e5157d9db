/*
 * Checks that a boot broadcast ends with the VPN tunnel up when auto-connect is enabled and a
 * session and country are stored. A local VpnServer admits only users the backend accepts as VLESS
 * users. The app is signed in and given the DE country and auto-connect preferences. VPN consent
 * and internet access are faked through Robolectric shadows, and a ServiceHost runs the services
 * the broadcast starts. The test waits for the auto-connect service to finish, checks the
 * connector's result, the running tunnel service and the server's relayed traffic, and then stops
 * the tunnel.
 */
package com.sylaren.android.service

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.vpn.control.VpnConnector
import backend.Backend
import com.sylaren.android.LiberoApp
import com.sylaren.android.ServiceHost
import com.sylaren.android.data.model.AuthResponse
import com.sylaren.android.data.model.LoginRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import standin.vpn.VpnServer
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = LiberoApp::class)
class AutoConnectTest {
    @Test
    fun bootWithAutoConnectOnConnects() {
        Backend.start()
        Backend.reset()
        // use closes the server when the block ends, even if an assertion fails. Clients are let
        // through only when Backend.state.isVlessUser accepts them.
        VpnServer(VpnServer.Keys.fromProperties(), InetSocketAddress(InetAddress.getByName("vpn-de.example"), 443)) { Backend.state.isVlessUser(it) }.use { server ->
            val app = RuntimeEnvironment.getApplication() as LiberoApp
            val auth = app.apiClient.post<AuthResponse>("/v1/auth/login", LoginRequest("demo@example.com", "demo-password", "tv"), AuthResponse::class.java)
            app.tokenStore.saveToken(auth.token)
            app.tokenStore.saveSelectedCountry("DE")
            // Both flags must be true for the boot receiver's path to try connecting.
            app.getSharedPreferences("sylaren_autoconnect", Context.MODE_PRIVATE).edit()
                .putBoolean("enabled", true).putBoolean("wants_vpn", true).apply()
            // The VPN consent was given before, and the device is online.
            ShadowVpnService.setPrepareResult(null)
            val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
            val internet = ShadowNetworkCapabilities.newInstance()
            shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            // The internet capability is attached to the active network, so the device appears
            // online.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
            val host = ServiceHost()
            BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
            // The loop ends and stops its service once the tunnel is up.
            host.until { host.delivered.isNotEmpty() && host.service(AutoConnectService::class.java) == null }
            // The connector's last attempt must have ended connected.
            assertEquals(VpnConnector.ConnectResult.CONNECTED, app.vpnConnector.lastResult)
            assertTrue(host.service(SylaRenService::class.java)!!.running)
            // A TCP probe must have passed through the test server, which shows traffic really
            // went through the tunnel.
            assertTrue(server.relayed.contains("tcp probe.vpn-service.example:80"))
            SylaRenService.stop(app)
            // Waits until the tunnel service is gone, so the test ends with nothing running.
            host.until { host.service(SylaRenService::class.java) == null }
        }
    }
}
