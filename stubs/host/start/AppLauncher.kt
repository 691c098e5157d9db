// The host's part of a start: the backend stand-in up, LiberoApp started by Robolectric from the
// manifest and Firebase by its init provider, MainActivity opened once the app's start-up refresh has
// the server list, and the screen read back as a picture and as the texts it shows.
package start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.sylaren.android.LiberoApp
import com.sylaren.android.MainActivity
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

object AppLauncher {
    /** Waits for LiberoApp's start-up server refresh (the backend is up), then opens MainActivity (by [intent]) and lets it load. */
    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        reviveUiDispatcher()
        val app = ApplicationProvider.getApplicationContext<LiberoApp>()
        // Firebase's init provider from the manifest, which a device runs before the app's code.
        if (FirebaseApp.getApps(app).isEmpty()) Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.sylaren.firebaseinitprovider")
        waitFor { app.serverRepository.countries().isNotEmpty() }
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = controller.get()
        waitFor { activity.countries.isNotEmpty() && !activity.isLoading.value }
        settle()
        return controller
    }

    /**
     * Compose's main-thread dispatcher is one per JVM. A test that ended while it had a callback
     * queued on the main looper (which Robolectric empties between tests) left it waiting for that
     * callback for good, and no later test in the JVM recomposed; its callbacks are queued again.
     */
    private fun reviveUiDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
        }
        dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
    }

    /** Runs the main looper while background work finishes, up to [seconds]. */
    fun waitFor(seconds: Int = 20, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    /** A few frames, so the last state changes are drawn. */
    fun settle() = repeat(10) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }

    /** The texts and content descriptions on screen, in reading order. */
    fun texts(activity: MainActivity): List<String> {
        val root = composeRoot(activity.window.decorView) ?: return emptyList()
        val out = ArrayList<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.let { out.addAll(it) }
            node.config.getOrNull(SemanticsProperties.Text)?.let { texts -> out.addAll(texts.map { it.text }) }
            node.children.forEach { walk(it) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    /** Taps the element showing [label] (its text or content description), then lets the screen settle. */
    fun click(activity: MainActivity, label: String) {
        val root = composeRoot(activity.window.decorView) ?: error("no compose content")
        fun find(node: SemanticsNode): SemanticsNode? {
            val labels = (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) +
                (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList())
            if (label in labels && node.config.getOrNull(SemanticsActions.OnClick) != null) return node
            return node.children.firstNotNullOfOrNull { find(it) }
        }
        val node = find(root.semanticsOwner.rootSemanticsNode) ?: error("nothing to tap shows $label")
        node.config[SemanticsActions.OnClick].action?.invoke()
        waitFor(3) { false }
    }

    /** The activity's window drawn into a PNG. */
    fun screenshot(activity: MainActivity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * The Compose root under [view], if any, measured and laid out as a frame would before it is
     * read (no frame is drawn here, and a lazy list composes its rows only when measured).
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun composeRoot(view: View): RootForTest? {
        if (view is RootForTest) return view.apply { measureAndLayoutForTest() }
        if (view is ViewGroup) for (i in 0 until view.childCount) composeRoot(view.getChildAt(i))?.let { return it }
        return null
    }
}
