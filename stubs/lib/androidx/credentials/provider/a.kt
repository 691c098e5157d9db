// Stand-in for a shrunk class that R8 placed in this package, holding outlined API-31 view
// translation calls: the text value of a response (k), a translation request builder for a virtual
// view (l), the text value set on it (B), and p, an outlined class-verification stub with no effect.
package androidx.credentials.provider

import android.view.autofill.AutofillId
import android.view.translation.TranslationRequestValue
import android.view.translation.TranslationResponseValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse
import androidx.annotation.RequiresApi

@RequiresApi(31)
object a {
    @JvmStatic
    fun k(response: ViewTranslationResponse): TranslationResponseValue? = response.getValue(ViewTranslationRequest.ID_TEXT)

    @JvmStatic
    fun p() {}

    @JvmStatic
    fun l(autofillId: AutofillId?, virtualId: Int) = ViewTranslationRequest.Builder(autofillId!!, virtualId.toLong())

    @JvmStatic
    fun B(builder: ViewTranslationRequest.Builder, value: TranslationRequestValue) =
        builder.setValue(ViewTranslationRequest.ID_TEXT, value)
}
