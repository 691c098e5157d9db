/*
 * Draws one country row of a lazy list. The list element at the given index is cast to Country and
 * shown as a flag and a display name, both taken from its country code. A tap on the row passes
 * that Country to onSelect. The row is built as a composable lambda and invoked directly with the
 * composer that came with the call.
 */
package app.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.CountryCodes
import app.theme.LvThemes
import app.theme.lvTextStyle
import com.sylaren.android.data.model.Country

/** The content of one country row of a lazy list (index, then the composer); a tap picks the country. */
class ItemRowContent(private val list: List<*>, private val onSelect: Function1<*, *>) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        // `index` may be any Number. An element that is not a Country, or an index out of range,
        // throws here.
        val country = list[(index as Number).toInt()] as Country
        @Suppress("UNCHECKED_CAST")
        val select = onSelect as (Any?) -> Any?
        val row: @Composable () -> Unit = {
            val colors = LvThemes.colors
            Row(
                Modifier.fillMaxWidth().clickable { select(country) }.padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(CountryCodes.flag(country.country))
                Text(CountryCodes.displayName(country.country), color = colors.textPrimary, style = lvTextStyle(15))
            }
        }
        @Suppress("UNCHECKED_CAST")
        (row as (Composer, Int) -> Unit)(p0.p_2.real(composer as Composer), 0)
        // The result is always Unit and carries nothing for the caller.
        return Unit
    }
}
