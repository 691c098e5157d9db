/*
 * Links Android's view translation APIs to semantic nodes held by a `ViewHost`, keyed by virtual
 * child id. `buildTranslationRequests` turns each node's text lines into a request for the
 * translation service. `dispatchTranslationResponses` routes results back onto the main thread,
 * and `applyTranslationResponses` feeds each translated text into its node's text-setting
 * callback.
 */
package app.tasks

import android.os.Build
import android.os.Looper
import android.util.LongSparseArray
import android.view.translation.TranslationRequestValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse
import app.drag.TranslationEntry
import semantics.ListKeys
import semantics.PropertyValue
import semantics.TextKeys
import androidx.compose.ui.text.AnnotatedString
import java.util.function.Consumer

object ViewTranslationHelper {

    @JvmStatic
    fun applyTranslationResponses(
        views: ViewHost,
        responses: LongSparseArray<ViewTranslationResponse>
    ) {
        var i = 0
        // A LongSparseArray is walked by index, and `keyAt` yields the virtual child id used for
        // both the response lookup and the node lookup.
        while (i < responses.size()) {
            val virtualChildId = responses.keyAt(i)
            val response = responses[virtualChildId]
            if (response != null) {
                val value = androidx.credentials.provider.a.k(response)
                if (value != null) {
                    val translatedText = value.text
                    if (translatedText != null) {
                        // A missing response, translated value, text, node, node data, text
                        // property or callback silently skips that id. Nothing is reported back.
                        val view = views.currentNodes().get(virtualChildId.toInt()) as TranslationEntry?
                        if (view != null) {
                            val data = view.data
                            if (data != null) {
                                val property = data.properties
                                    .values[TextKeys.TEXT] as PropertyValue?
                                if (property != null) {
                                    val callback = property
                                        .callback as ((AnnotatedString) -> Boolean)?
                                    if (callback != null) {
                                        // The callback's Boolean result is ignored, so a node that
                                        // refuses the text isn't retried.
                                        callback.invoke(AnnotatedString(translatedText.toString()))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            i++
        }
    }

    fun buildTranslationRequests(
        views: ViewHost,
        virtualIds: LongArray,
        supportedFormats: IntArray,
        callback: Consumer<ViewTranslationRequest>
    ) {
        // Produces at most one request per id. Ids with no current node, no node data or no lines
        // produce nothing.
        for (virtualChildId in virtualIds) {
            val view = views.currentNodes().get(virtualChildId.toInt()) as TranslationEntry?
            if (view != null) {
                val data = view.data
                if (data != null) {
                    androidx.credentials.provider.a.p()
                    val builder = androidx.credentials.provider.a.l(
                        views.view.autofillId,
                        data.viewId
                    )
                    val lines = data.properties.values[ListKeys.LINES] as MutableList<String?>?
                    if (lines == null) continue
                    // Multiple lines are sent as one text joined by newlines; for example,
                    // ["Hello", "World"] becomes "Hello\nWorld".
                    val string: String? = lines.joinToString("\n")
                    if (string == null) continue
                    androidx.credentials.provider.a.B(
                        builder,
                        TranslationRequestValue.forText(AnnotatedString(string))
                    )
                    // Each request goes to the consumer as soon as it is built, rather than after
                    // the whole loop.
                    callback.accept(builder.build())
                }
            }
        }
    }

    fun dispatchTranslationResponses(
        view: ViewHost,
        response: LongSparseArray<ViewTranslationResponse>
    ) {
        // Below API 31, which is where these translation classes appear, responses are dropped.
        if (Build.VERSION.SDK_INT >= 31) {
            if (Looper.getMainLooper().thread == Thread.currentThread()) {
                applyTranslationResponses(view, response)
            } else {
                // Off the main thread, the work is posted to the view as `RunnableTask` branch 0,
                // which calls `applyTranslationResponses` on the UI thread.
                view.view.post(RunnableTask(view, 0, response))
            }
        }
    }
}
