/*
 * Lays out the support ticket list as a header, a weighted body and a new-request button fixed
 * below it. The body shows tickets, a spinner or an empty message. Each ticket is a rounded
 * clickable card in a LazyColumn: a tap passes its slug to onOpen, and ScreenContent case 5 draws
 * what is inside.
 */
package app.support

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.actions.ScreenContent
import app.theme.LvColors
import app.ui.AppButton
import app.ui.ScreenHeader
import app.ui.buttons.ButtonSize
import app.ui.textStyle
import com.sylaren.R
import com.sylaren.android.data.model.SupportTicket

/** The account's support requests, newest first (a row is ScreenContent case 5), and the new-request button. */
@Composable
fun SupportTicketList(tickets: List<SupportTicket>, loading: Boolean, onOpen: (String) -> Unit, onNew: () -> Unit, onBack: () -> Unit) {
    val c = LvColors.current
    Column(Modifier.fillMaxSize().background(c.background)) {
        ScreenHeader(stringResource(R.string.support_title), onBack)
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // Branches are checked in order. When there are tickets they show even while loading,
            // so a reload keeps the current list instead of a spinner. The empty text appears only
            // when nothing is loaded and loading is false.
            when {
                tickets.isNotEmpty() -> LazyColumn(
                    Modifier.fillMaxSize().padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Keys are slugs, so each row's state follows its ticket when the list
                    // changes. Two tickets with the same slug would make LazyColumn throw on the
                    // duplicate key.
                    items(tickets, key = { it.slug }) { ticket ->
                        Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(c.card).clickable { onOpen(ticket.slug) }.padding(14.dp)) {
                            ScreenContent(ticket, 5, c).invoke(p0.p_2.wrap(currentComposer), 0)
                        }
                    }
                }
                loading -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = c.accent)
                else -> Text(stringResource(R.string.support_empty), Modifier.align(Alignment.Center), color = c.ink400, style = textStyle(14))
            }
        }
        // This sits outside the weighted Box, so the button stays on screen whatever the length of
        // the list.
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 14.dp)) {
            AppButton(stringResource(R.string.support_new_request), onNew, size = ButtonSize.Lg, fullWidth = true)
        }
    }
}
