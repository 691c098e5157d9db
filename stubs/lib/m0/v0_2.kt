// Stand-in for androidx.compose.material3.IconKt.Icon(ImageVector, ...) in its shrunk form, with the
// default mask of the real signature (bit 2 modifier, bit 3 tint). The icon is an ImageVector or
// one of the Java-visible ImageVector stand-ins (o1.f_2).
package m0

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object v0_2 {
    @JvmStatic
    fun b(icon: Any, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, mask: Int) {
        val content: @Composable () -> Unit = {
            Icon(
                imageVector = o1.f_2.vector(icon),
                contentDescription = contentDescription,
                modifier = if (mask and 4 == 0) modifier ?: Modifier else Modifier,
                tint = if (mask and 8 == 0) Color(tint.toULong()) else LocalContentColor.current,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
    }

    /** The same with the tint as Kotlin callers hold it. */
    @JvmStatic
    fun b(icon: Any, contentDescription: String?, modifier: Modifier?, tint: Color, composer: Composer, changed: Int, mask: Int) =
        b(icon, contentDescription, modifier, tint.value.toLong(), composer, changed, mask)
}
