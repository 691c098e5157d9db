package web

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

/** The payment page's client: [loading] holds whether a page is loading, with [onStart] and [onFinish] at each end. */
class WebViewClientImpl(
    private val onStart: () -> Unit,
    private val onFinish: () -> Unit,
    loading: MutableState<*>,
) : WebViewClient() {
    @Suppress("UNCHECKED_CAST")
    private val loading = loading as MutableState<Boolean>

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        loading.value = true
        onStart()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        loading.value = false
        onFinish()
    }
}
