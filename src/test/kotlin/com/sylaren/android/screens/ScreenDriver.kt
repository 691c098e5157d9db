package com.sylaren.android.screens

import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController
import com.sylaren.android.LiberoApp
import com.sylaren.android.MainActivity
import com.sylaren.android.data.model.AuthResponse
import com.sylaren.android.data.model.LoginRequest
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import start.AppLauncher

/** What the screen tests share: signing in as the demo account, the app's navigation, the open dialog. */
object ScreenDriver {
    /** Signs the demo account in from [device], as the app's sign-in stores it (Firebase up, as on a device). */
    fun signIn(app: LiberoApp, device: String): String {
        if (FirebaseApp.getApps(app).isEmpty()) Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.sylaren.firebaseinitprovider")
        val auth = app.apiClient.post<AuthResponse>("/v1/auth/login", LoginRequest("demo@example.com", "demo-password", device), AuthResponse::class.java)
        app.tokenStore.saveToken(auth.token)
        return auth.token
    }

    /** The NavHost's controller: the one observing the activity's lifecycle. */
    fun navController(activity: MainActivity): NavController {
        val observers = activity.lifecycle.javaClass.getDeclaredField("observerMap").apply { isAccessible = true }.get(activity.lifecycle)
            as Iterable<Map.Entry<*, *>>
        for ((observer, _) in observers) {
            for (field in observer!!.javaClass.declaredFields) {
                if (NavController::class.java.isAssignableFrom(field.type)) return field.apply { isAccessible = true }.get(observer) as NavController
            }
        }
        error("no NavHost")
    }

    /** Runs an app navigation action on the main thread and lets the screen come up. */
    fun go(action: () -> Any?) {
        action()
        AppLauncher.waitFor(2) { false }
    }

    /** Types [text] into the field showing [placeholder] (or that text), as the keyboard would. */
    fun type(activity: MainActivity, placeholder: String, text: String) {
        val root = composeRoot(activity.window.decorView) ?: error("no compose content")
        fun find(node: SemanticsNode): SemanticsNode? {
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == placeholder } == true ||
                node.config.getOrNull(SemanticsProperties.EditableText)?.text == placeholder
            ) return node
            return node.children.firstNotNullOfOrNull { find(it) }
        }
        var node = find(root.semanticsOwner.unmergedRootSemanticsNode) ?: error("no field shows $placeholder")
        while (node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent ?: error("$placeholder is no field")
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        AppLauncher.waitFor(1) { false }
    }

    /** The texts of the dialog on top. */
    fun dialogTexts(): List<String> {
        val root = dialogRoot() ?: return emptyList()
        val out = ArrayList<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.let { texts -> out.addAll(texts.map { it.text }) }
            node.children.forEach { walk(it) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    /** Taps the dialog's button showing [label]. */
    fun clickInDialog(label: String) {
        val root = dialogRoot() ?: error("no dialog")
        fun find(node: SemanticsNode): SemanticsNode? {
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
            ) return node
            return node.children.firstNotNullOfOrNull { find(it) }
        }
        (find(root.semanticsOwner.rootSemanticsNode) ?: error("nothing to tap shows $label")).config[SemanticsActions.OnClick].action?.invoke()
        AppLauncher.waitFor(2) { false }
    }

    private fun dialogRoot(): RootForTest? {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return null
        return composeRoot(dialog.window!!.decorView)
    }

    private fun composeRoot(view: View): RootForTest? = AppLauncher.composeRoot(view)
}
