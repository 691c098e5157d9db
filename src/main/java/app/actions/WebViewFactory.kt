/*
 * Builds one of two callbacks, picked by kind. Kind 1 turns a Context into a full-size WebView
 * that loads the stored URL. Kind 0 ignores its argument, calls submitForm and returns Unit.
 */
package app.actions

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import forms.submitForm
import web.WebViewClientImpl

// Kind 1 builds a full-size WebView for a URL; kind 0 submits a form from a keyboard action.
class WebViewFactory private constructor(
    private val kind: Int,
    private val state: Any?,
    private val target: MutableState<*>,
    private val onStart: Any?,
    private val onFinish: Any?
) : (Any?) -> Any {
    /**
     * The URL and both callbacks go into untyped slots and are cast back at invoke, so their types
     * must match those casts.
     */
    constructor(
        url: String,
        target: MutableState<*>,
        onStart: () -> Unit,
        onFinish: () -> Unit
    ) : this(1, url, target, onStart, onFinish)

    /**
     * Here onStart and onFinish carry the two states that are passed to submitForm.
     */
    constructor(
        onSubmit: (Any?, Any?) -> Any?,
        target: MutableState<*>,
        firstState: MutableState<*>,
        secondState: MutableState<*>
    ) : this(0, onSubmit, target, firstState, secondState)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?): Any {
        return when (kind) {
            1 -> {
                val url = state as String
                val ctx = p1 as Context
                WebView(ctx).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    // The client receives both callbacks and target, the state kept by this
                    // factory.
                    webViewClient = WebViewClientImpl(onStart as () -> Unit, onFinish as () -> Unit, target)
                    loadUrl(url)
                }
            }
            else -> {
                submitForm(
                    state as (Any?, Any?) -> Any?,
                    target,
                    onStart as MutableState<*>,
                    onFinish as MutableState<*>
                )
                Unit
            }
        }
    }
}
