package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.support.categories
import app.navigation2.composeIn
import app.theme.LvColors
import app.ui.support.UiSupport
import badges.Badges
import com.sylaren.R
import status.StatusStyle
import text.TextStyleSpec

/** The app's UI helpers in the form the compiled content lambdas (ScreenContent) call them. */
object UiKit {
    /** The support ticket icon, built on the first ticket row drawn. */
    @JvmField
    var confirmationNumberIcon: o1.f_2? = null

    @JvmStatic
    fun textStyle(sizeSp: Int, weight: FontWeight?, letterSpacingSp: Double, mono: Boolean, mask: Int): TextStyleSpec =
        UiSupport.textStyle(sizeSp, weight, letterSpacingSp, mono, mask)

    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String = tc.l_2.P(id, composer)

    @JvmStatic
    fun stringResourceFormatted(id: Int, args: Array<Any?>, composer: Composer): String =
        p0.p_2.wrap(composer).consume(LocalContext).resources.getString(id, *args)

    /** A category's label; an unknown key shows as "other". */
    @JvmStatic
    fun categoryLabelRes(category: String?): Int = (categories.firstOrNull { it.key == category } ?: categories.last()).label

    /** Image(bitmap) with its default mask (bit 3 alignment, bit 5 alpha, bit 6 color filter, bit 7 filter quality left out). */
    @JvmStatic
    fun image(bitmap: i1.i, description: String?, modifier: Modifier, contentScale: ContentScale, composer: Composer, changed: Int, mask: Int) =
        composeIn(composer) { Image(bitmap.image, description, modifier, contentScale = contentScale) }

    /** The ticket icon on a tinted rounded tile. */
    @JvmStatic
    fun tileIcon(icon: o1.f_2, composer: Composer, changed: Int) = composeIn(composer) {
        val c = LvColors.current
        Box(Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(c.brand100), contentAlignment = Alignment.Center) {
            Icon(icon.vector, contentDescription = null, modifier = Modifier.size(20.dp), tint = c.brand600)
        }
    }

    /** A ticket's status as a small pill: open, answered, closed. */
    @JvmStatic
    fun statusChip(status: String?, composer: Composer, changed: Int) = composeIn(composer) {
        val style = when (status) {
            "closed", "resolved" -> StatusStyle.Muted
            "answered" -> StatusStyle.Success
            else -> StatusStyle.Brand
        }
        Badges.Badge((status ?: "open").replaceFirstChar { it.uppercase() }, null, style, null)
    }
}
