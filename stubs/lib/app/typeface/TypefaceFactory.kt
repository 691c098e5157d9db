// Stand-in for androidx.core's TypefaceCompat and its platform implementation (impl): a typeface
// from fetched font files.
package app.typeface

import android.content.Context
import androidx.core.graphics.TypefaceCompat
import androidx.core.provider.FontsContractCompat

object TypefaceFactory {
    @JvmField
    val impl = this

    fun createTypeface(context: Context, fonts: Array<FontsContractCompat.FontInfo>, style: Int) =
        TypefaceCompat.createFromFontInfo(context, null, fonts, style)
}
