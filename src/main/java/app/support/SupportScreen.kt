/*
 * Builds a support-request form in Compose with category chips, a subject field, a message field,
 * up to three photo attachments, a reply-time note and a submit button. SupportForm holds all form
 * state in remembered values, and the private helpers CategoryItem, SectionHeader and
 * FormTextField draw the pieces in LvColors theme colours. Taps on chips, edits in the fields and
 * the photo picker update that state. The submit click hands subject, category key, message and
 * attachments to onSubmit. The categories list supplies both the form's chips and
 * SupportOptions.all.
 */
package app.support

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.LvColors
import app.ui.AddAttachmentButton
import app.ui.AppButton
import app.ui.AttachmentThumbnails
import app.ui.ScreenHeader
import app.ui.SystemBarsAppearance
import app.ui.buttons.ButtonSize
import app.ui.buttons.ButtonVariant
import app.ui.rememberPhotoPicker
import app.ui.sendIcon
import app.ui.textStyle
import com.google.android.gms.internal.play_billing.v1_2
import com.sylaren.R

/**
 * The list order is the order the chips appear in. Each key is the value stored in the form's
 * category state and passed to onSubmit. The form's initial "connection" must match one of these
 * keys, or no chip would start selected.
 */
val categories = listOf(
    SupportCategory("connection", R.string.support_cat_connection),
    SupportCategory("billing", R.string.support_cat_billing),
    SupportCategory("account", R.string.support_cat_account),
    SupportCategory("other", R.string.support_cat_other),
)

/** The support categories and their chip, under the names the compiled chip row (BranchedFunction3 case 0) uses. */
object SupportOptions {
    // Returns the same top-level categories list on every read, so it always matches the chips the
    // form shows.
    @JvmStatic
    val all: List<SupportCategory> get() = categories

    // Lets code outside this file draw the private CategoryItem chip. The label here is
    // already-resolved text, not a string resource id.
    @JvmStatic
    fun chip(label: String, selected: Boolean, onClick: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) {
        val content: @Composable () -> Unit = { CategoryItem(label, selected, onClick) }
        @Suppress("UNCHECKED_CAST")
        (content as (androidx.compose.runtime.Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
    }
}

/**
 * The selected flag switches three colours together: background brand100, border brand600 and text
 * brand700, instead of card, hairline and ink600. Clipping comes before background so the fill
 * stays inside the pill. Clickable comes before padding, so the padded area is also part of the
 * tap target.
 */
@Composable
private fun CategoryItem(label: String, selected: Boolean, onClick: () -> Unit) {
    val c = LvColors.current
    Box(
        Modifier
            .clip(CircleShape)
            .background(if (selected) c.brand100 else c.card)
            .border(1.5.dp, if (selected) c.brand600 else c.hairline, CircleShape)
            .clickable { onClick() }
            .padding(horizontal = 14.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            color = if (selected) c.brand700 else c.ink600,
            style = textStyle(13, FontWeight.Medium),
        )
    }
}

/**
 * The text is upper-cased when drawn, so the string resources can use any case.
 */
@Composable
private fun SectionHeader(text: String) {
    val c = LvColors.current
    Text(
        text.uppercase(),
        modifier = Modifier.padding(bottom = 8.dp),
        color = c.ink400,
        style = textStyle(11, FontWeight.Medium, 1.0),
    )
}

/**
 * A minHeight of zero or less adds no height constraint at all. The message field passes 130,
 * giving it at least 130 dp, while the subject field keeps its natural height. The label is shown
 * only as placeholder text, not as a floating label.
 */
@Composable
private fun FormTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    singleLine: Boolean,
    minHeight: Int = 0,
) {
    val c = LvColors.current
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().then(
            if (minHeight > 0) Modifier.heightIn(min = minHeight.dp) else Modifier
        ),
        textStyle = textStyle(15),
        placeholder = { Text(label) },
        singleLine = singleLine,
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = c.ink900,
            unfocusedTextColor = c.ink900,
            focusedContainerColor = c.card,
            unfocusedContainerColor = c.card,
            cursorColor = c.brand600,
            focusedBorderColor = c.brand600,
            unfocusedBorderColor = c.hairline,
            focusedPlaceholderColor = c.ink400,
            unfocusedPlaceholderColor = c.ink400,
        ),
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SupportForm(
    enabled: Boolean,
    onSubmit: SupportSubmit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = LvColors.current
    val focusManager = LocalFocusManager.current
    // Starts on "connection", the first key in categories.
    var category by remember { mutableStateOf("connection") }
    var subject by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    // The picker limit is recomputed from this list on every recomposition, so with one photo
    // attached it allows two more. Picked items are appended after the existing ones.
    var attachments by remember { mutableStateOf(listOf<SupportAttachment>()) }

    // At most three attachments in total.
    val addPhotos = rememberPhotoPicker(3 - attachments.size) { picked ->
        attachments = attachments + picked
    }
    // isNotBlank treats whitespace-only input as empty, so a subject of "   " keeps the form
    // unsendable.
    val canSend = subject.isNotBlank() && message.isNotBlank()

    SystemBarsAppearance()
    // Background is applied before systemBarsPadding, so the colour also fills the area behind the
    // system bars while the content is inset. pointerInput is keyed on Unit, so the tap detector
    // is set up once and not restarted on recomposition.
    Column(
        modifier
            .fillMaxSize()
            .background(c.background)
            .systemBarsPadding()
            // Tapping outside the fields dismisses the keyboard.
            .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) },
    ) {
        ScreenHeader(stringResource(R.string.support_new_request), onBack)

        // weight(1f) gives this scrolling column all the height left after the header and the
        // button area. This keeps the submit button fixed at the bottom while the fields scroll.
        // Scroll comes before padding, so the padding scrolls with the content.
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            Column {
                SectionHeader(stringResource(R.string.support_field_category))
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // A chip is selected when its key equals the category state. Tapping a chip
                    // replaces that key, so at most one chip is selected at a time.
                    categories.forEach { cat ->
                        CategoryItem(stringResource(cat.label), category == cat.key) { category = cat.key }
                    }
                }
            }

            Column {
                SectionHeader(stringResource(R.string.support_field_subject))
                FormTextField(
                    value = subject,
                    onValueChange = { subject = it },
                    label = stringResource(R.string.support_subject_hint),
                    singleLine = true,
                )
            }

            Column {
                SectionHeader(stringResource(R.string.support_field_message))
                FormTextField(
                    value = message,
                    onValueChange = { message = it },
                    label = stringResource(R.string.support_message_hint),
                    singleLine = false,
                    minHeight = 130,
                )
            }

            Column {
                SectionHeader(stringResource(R.string.support_attach_add))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Removal uses list minus element, which drops only the first entry equal to
                    // the removed one.
                    AttachmentThumbnails(attachments, { removed -> attachments = attachments - removed })
                    // The add button disappears once three photos are attached, which is the same
                    // moment the picker limit 3 - size reaches zero.
                    if (attachments.size < 3) {
                        AddAttachmentButton(addPhotos)
                    }
                }
                Text(
                    stringResource(R.string.support_attach_hint),
                    modifier = Modifier.padding(top = 8.dp),
                    color = c.ink400,
                    style = textStyle(12),
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // contentDescription is null, so the icon is treated as decorative and only the
                // text below is announced.
                Icon(
                    imageVector = v1_2.x(),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = c.ink400,
                )
                Text(
                    stringResource(R.string.support_reply_eta),
                    color = c.ink400,
                    style = textStyle(12),
                )
            }
        }

        // This column sits outside the scrolling column, so the submit button stays visible
        // whatever the scroll position.
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 14.dp)) {
            // The button's enabled state follows only canSend, while the enabled parameter is
            // passed separately as active. The click handler checks both again before submitting.
            // With both fields filled but enabled false, a tap does nothing.
            AppButton(
                text = stringResource(R.string.support_submit_request),
                onClick = {
                    if (canSend && enabled) onSubmit(subject, category, message, attachments)
                },
                variant = ButtonVariant.Primary,
                size = ButtonSize.Lg,
                enabled = canSend,
                fullWidth = true,
                icon = sendIcon(),
                active = enabled,
            )
        }
    }
}
