package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

object LvThemes {
    // LocalLvColors is created once, when the object initializes.
    @JvmField
    val LocalLvColors = staticCompositionLocalOf { defaultColors() }

    /** The palette of the theme around the caller. */
    val colors: LvColors
        @Composable @ReadOnlyComposable get() = LocalLvColors.current

    @JvmStatic
    fun defaultColors(): LvColors {
        // Returns a new instance on each call. The 31 values follow constructor order and end with
        // background and card, which get the same value.
        return LvColors(Color(4294506239L), Color(4294045182L), Color(4293189371L), Color(4290094582L), Color(4287329520L), Color(4285222888L), Color(4284170212L), Color(4283052740L), Color(4294638332L), Color(4294309369L), Color(4293848820L), Color(4293190893L), Color(4291217108L), Color(4288322224L), Color(4285295751L), Color(4283124582L), Color(4281282378L), Color(4280229686L), Color(4279505959L), Color(4278913818L), Color(4279286145L), Color(4291951333L), Color(4294286859L), Color(4294898631L), Color(4293870660L), Color(4294894306L), Color(4282090230L), Color(4283516389L), Color(4286069484L), Color(4294967295L), Color(4294967295L))
    }

    /** The same tones on the darkest inks: ink950 behind, ink900 cards. */
    @JvmStatic
    fun darkColors(): LvColors = defaultColors().let { it.copy(background = it.ink950, card = it.ink900) }
}
