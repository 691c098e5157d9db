// The README's start command (sh build/test.sh -Dtest=StartApp): launches the app on the stand-ins and
// leaves target/screenshot.png and target/screen-texts.txt. Named so that the test run leaves it out.
package start

import backend.Backend
import java.io.File
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    companion object {
        // Up before Robolectric creates LiberoApp, so its start-up refresh reaches the backend.
        @JvmStatic
        @BeforeClass
        fun backend() = Backend.start()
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
