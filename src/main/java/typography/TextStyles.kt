package typography

import androidx.compose.ui.text.font.FontWeight
import app.ui.support.UiSupport

/** lvTextStyle with its default mask, as UsageCardContent calls it. */
object TextStyles {
    @JvmStatic
    fun build(sizeSp: Int, weight: FontWeight?, letterSpacingSp: Double, mono: Boolean, mask: Int) =
        UiSupport.textStyle(sizeSp, weight, letterSpacingSp, mono, mask)
}
