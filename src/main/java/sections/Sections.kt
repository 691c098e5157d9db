/*
 * Draws collapsible groups of settings and adapts the compiled call shape to the composable.
 * ExpandableSection casts the untyped content to a function of a receiver, a composer and changed
 * flags. It calls that function from inside a typed ColumnScope lambda, so the content runs in
 * ExpandableSectionItem's inner Column. The item shows an up arrow when expanded and a down arrow
 * otherwise, centred above the content. onToggle is passed to k_2.J along with a rounded shape.
 */
package sections

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LvThemes
import com.google.android.gms.internal.play_billing.k_2

/** The settings screen's collapsible groups. */
object Sections {
    /** A chevron that opens and closes [content] under it. */
    @Composable
    fun ExpandableSectionItem(expanded: Boolean, content: @Composable ColumnScope.() -> Unit, onToggle: () -> Unit, modifier: Modifier?) {
        val colors = LvThemes.colors
        Column((modifier ?: Modifier).fillMaxWidth()) {
            Icon(
                if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                modifier = k_2.J(Modifier.align(Alignment.CenterHorizontally), RoundedCornerShape(12.dp), true, onToggle).padding(4.dp),
                tint = colors.textMuted,
            )
            // AnimatedVisibility keeps the content composed only while it is shown or animating,
            // so collapsing removes it once the exit animation ends. The inner Column gives the
            // content its ColumnScope receiver.
            AnimatedVisibility(expanded) { Column { content() } }
        }
    }

    /** ExpandableSection in the compiled form the settings rows call; [content] is a compiled ColumnScope body. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun ExpandableSection(expanded: Boolean, content: Function3<*, *, *, *>, onToggle: Function0<*>, modifier: Modifier?, composer: Composer, changed: Int) =
        app.navigation2.composeIn(composer) {
            // The content receives the current composer through p0.p_2.wrap and 0 as changed
            // flags, not the composer ExpandableSection was given.
            ExpandableSectionItem(expanded, { (content as (Any?, Composer, Int) -> Any?)(this, p0.p_2.wrap(androidx.compose.runtime.currentComposer), 0) }, { onToggle() }, modifier)
        }
}
