// Stand-in for androidx.compose.material3.ColorScheme as compiled code reads it: the scheme and P, the
// scheme's cache of default radio button colors.
package m0

import androidx.compose.material3.ColorScheme

class b0_2(@JvmField val scheme: ColorScheme) {
    @JvmField
    var P: g3_2? = null
}
