// Stand-in for androidx.compose.material3.ColorSchemeKt: LocalColorScheme (a), read as a b0_2, and
// fromToken (c), a ColorSchemeKeyTokens color by ordinal.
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
    fun c(scheme: b0_2, token: Int): Long = scheme.scheme.fromToken(ColorSchemeKeyTokens.entries[token]).value.toLong()
}
