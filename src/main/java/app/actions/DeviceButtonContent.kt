/*
 * Supplies the button labels of a device dialog as composable content. Invoking a constant with a
 * row scope and composer runs label, which shows the cancel string for CANCEL and the remove
 * string for every other kind.
 */
package app.actions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.sylaren.R

internal enum class DeviceButtonContent(private val kind: Int) : (RowScope, Composer, Int) -> Unit {
    CANCEL(0),
    REMOVE(1),
    REMOVE_FALLBACK(2),
    ;

    // The compiled form the dialog's ComposableLambdas (NavLambdas) invoke.
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { label(scope) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
    }

    @Composable
    fun label(scope: RowScope) {
        // REMOVE and REMOVE_FALLBACK both reach the else branch, so they render the same label.
        when (kind) {
            CANCEL.kind -> Text(stringResource(R.string.devices_cancel))
            else -> Text(stringResource(R.string.devices_remove))
        }
    }
}
