package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import text.TextStyleSpec

/** UiKit's string and text-style helpers under the name the support category chips call. */
object UiHelpers {
    @JvmStatic
    fun stringRes(id: Int, composer: Composer): String = UiKit.stringResource(id, composer)

    @JvmStatic
    fun textStyle(sizeSp: Int, weight: FontWeight?, letterSpacingSp: Double, mono: Boolean, mask: Int): TextStyleSpec =
        UiKit.textStyle(sizeSp, weight, letterSpacingSp, mono, mask)
}
