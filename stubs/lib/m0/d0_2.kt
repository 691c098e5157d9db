// Stand-in for androidx.compose.material3.ColorSchemeKt: LocalColorScheme (a), read as a b0_2, and
// fromToken (c), a ColorSchemeKeyTokens color by the app's ordinal. The app's token list has one entry
// more than this material3's before OnSurface (its RadioButton defaults read Primary as 26,
// OnSurfaceVariant as 19 and OnSurface as 18), so its ordinals from 18 on are one past ours.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package m0

import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.fromToken
import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf

object d0_2 {
    @JvmField
    val a = compositionLocalWithComputedDefaultOf { b0_2(LocalColorScheme.currentValue) }

    @JvmStatic
    fun c(scheme: b0_2, token: Int): Long = scheme.scheme.fromToken(ColorSchemeKeyTokens.entries[if (token >= 18) token - 1 else token]).value.toLong()
}
