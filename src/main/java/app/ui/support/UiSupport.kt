package app.ui.support

import androidx.compose.ui.text.font.FontWeight
import text.TextStyleSpec

/** The app's UI helpers in the form the compiled Java composables call them. */
object UiSupport {
    /** lvTextStyle with its default mask (bit 1 weight, bit 2 letter spacing, bit 3 mono). */
    @JvmStatic
    fun textStyle(sizeSp: Int, weight: FontWeight?, letterSpacingSp: Double, mono: Boolean, mask: Int): TextStyleSpec =
        TextStyleSpec(
            app.theme.lvTextStyle(
                sizeSp,
                if (mask and 2 != 0) FontWeight.Normal else weight,
                if (mask and 4 != 0) 0.0 else letterSpacingSp,
                if (mask and 8 != 0) false else mono,
            ),
        )

    /** stringResource in the compiled form. */
    @JvmStatic
    fun stringResource(id: Int, composer: androidx.compose.runtime.Composer): String = tc.l_2.P(id, composer)

    /** The same, under the name the compiled lambdas call. */
    @JvmStatic
    fun stringRes(id: Int, composer: androidx.compose.runtime.Composer): String = stringResource(id, composer)
}
