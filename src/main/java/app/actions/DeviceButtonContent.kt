package app.actions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sylaren.R

internal enum class DeviceButtonContent(private val kind: Int) {
    CANCEL(0),
    REMOVE(1),
    REMOVE_FALLBACK(2),
    ;

    @Composable
    operator fun invoke(scope: RowScope) {
        // Only CANCEL has its own label; REMOVE and REMOVE_FALLBACK both show the remove text.
        when (kind) {
            CANCEL.kind -> Text(stringResource(R.string.devices_cancel))
            else -> Text(stringResource(R.string.devices_remove))
        }
    }
}
