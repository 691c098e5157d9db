// Stand-in for androidx.core's ResourcesCompat.FontCallback as its posted success lambda calls it:
// applyFont hands the typeface to onFontRetrieved.
package font

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

abstract class FontApplier : ResourcesCompat.FontCallback() {
    fun applyFont(typeface: Typeface) = onFontRetrieved(typeface)
}
