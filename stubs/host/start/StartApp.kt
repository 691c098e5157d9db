// The README's start command (sh build/test.sh -Dtest=StartApp): launches the app on the stand-ins and
// leaves target/screenshot.png and target/screen-texts.txt. Named so that the test run leaves it out.
package start

import backend.Backend
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.vpn.VpnServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    companion object {
        // Up before Robolectric creates LiberoApp, so its start-up refresh reaches the backend; and the
        // VPN servers the backend hands out, each on its host name, serving the backend's users.
        @JvmStatic
        @BeforeClass
        fun backend() {
            Backend.start()
            for (server in Backend.state.seed.getAsJsonArray("servers")) {
                val host = InetAddress.getByName(server.asJsonObject["hostname"].asString)
                VpnServer(VpnServer.Keys.fromProperties(), InetSocketAddress(host, 443)) { Backend.state.isVlessUser(it) }
            }
        }
    }

    @Test
    fun start() {
        val activity = AppLauncher.launch().get()
        AppLauncher.screenshot(activity, File("target/screenshot.png"))
        val texts = AppLauncher.texts(activity)
        File("target/screen-texts.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        println("screenshot: target/screenshot.png\nvisible texts (target/screen-texts.txt):\n" + texts.joinToString("\n") { "  $it" })
    }
}
