// Stand-in for androidx.compose.material3.TextKt.Text in its shrunk form: the parameters R8 kept, the
// changed flags and the default mask of the full signature (bit n set = parameter n defaulted). The
// style is a TextStyle or its Java-visible stand-in text.TextStyleSpec.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package m0

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Set bits of mask give Text its own default and clear bits give the caller's argument; a null
 * style with bit 16 clear still falls back to LocalTextStyle.current.
 */
object j4_2 {
    @JvmStatic
    fun b(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontFamily: FontFamily?, letterSpacing: Long,
        textAlign: u2.i?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        style: Any?, composer: Composer, changed: Int, changed1: Int, mask: Int,
    ) {
        val textStyle = if (style is text.TextStyleSpec) style.style else style as TextStyle?
        fun given(bit: Int) = mask and (1 shl bit) == 0
        val content: @Composable () -> Unit = {
            Text(
                text = text,
                modifier = if (given(1)) modifier ?: Modifier else Modifier,
                color = if (given(2)) Color(color.toULong()) else Color.Unspecified,
                fontSize = if (given(3)) TextUnit(fontSize) else TextUnit.Unspecified,
                fontFamily = if (given(6)) fontFamily else null,
                letterSpacing = if (given(7)) TextUnit(letterSpacing) else TextUnit.Unspecified,
                textAlign = if (given(9)) textAlign?.toTextAlign() else null,
                lineHeight = if (given(10)) TextUnit(lineHeight) else TextUnit.Unspecified,
                overflow = if (given(11)) TextOverflow(overflow) else TextOverflow.Clip,
                softWrap = if (given(12)) softWrap else true,
                maxLines = if (given(13)) maxLines else Int.MAX_VALUE,
                minLines = if (given(14)) minLines else 1,
                style = if (given(16) && textStyle != null) textStyle else LocalTextStyle.current,
            )
        }
        // changed and changed1 are ignored and Text gets 0, so it compares every argument itself
        // instead of trusting the caller's flags.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
    }

    /** The same with the colour as Kotlin callers hold it. */
    @JvmStatic
    fun b(
        text: String, modifier: Modifier?, color: Color, fontSize: Long, fontFamily: FontFamily?, letterSpacing: Long,
        textAlign: u2.i?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        style: Any?, composer: Composer, changed: Int, changed1: Int, mask: Int,
    ) = b(
        text, modifier, color.value.toLong(), fontSize, fontFamily, letterSpacing, textAlign, lineHeight, overflow, softWrap,
        maxLines, minLines, style, composer, changed, changed1, mask,
    )
}
