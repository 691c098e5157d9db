// Stand-in for androidx.compose.material3.Text in its shrunk form (see m0.j4_2).
package material

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily

/**
 * Passes every argument unchanged to m0.j4_2.b, so the caller's changed flags are ignored there
 * too.
 */
object TextViews {
    @JvmStatic
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontFamily: FontFamily?, letterSpacing: Long,
        textAlign: u2.i?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        style: Any?, composer: Composer, changed: Int, changed1: Int, mask: Int,
    ) = m0.j4_2.b(text, modifier, color, fontSize, fontFamily, letterSpacing, textAlign, lineHeight, overflow, softWrap,
        maxLines, minLines, style, composer, changed, changed1, mask)
}
