/*
 * Shows the log text it is given in a column under a header, with a clear button that calls
 * onClear. Apart from the text's scroll position, the screen keeps no state of its own.
 */
package app.billing.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation2.RouteHeader
import app.theme.LvThemes
import com.sylaren.R

/** The connection log as the service reported it, with a button that clears it. */
@Composable
fun LogsScreen(text: String, onClear: () -> Unit, modifier: Modifier?) {
    // A null modifier falls back to a plain Modifier, so callers may pass none.
    Column((modifier ?: Modifier).fillMaxSize()) {
        Column(Modifier.padding(horizontal = 16.dp)) { RouteHeader(R.string.logs_title, null) }
        TextButton(onClick = onClear, modifier = Modifier.padding(horizontal = 16.dp)) { Text(stringResource(R.string.logs_clear)) }
        // Only this text scrolls, in 12 sp monospace, so a long log scrolls while the header and
        // the clear button stay at the top.
        Text(
            text,
            modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
            color = LvThemes.colors.textPrimary,
            fontFamily = FontFamily.Monospace,
            fontSize = 12.sp,
        )
    }
}
