/*
 * Provides Compose building blocks for the settings and custom-rule screens. It covers a tappable
 * settings row, a validated rule input with an add button, the sign-in email and password pair,
 * and a tab label with a count. The overloads that take Java-visible types unwrap or cast them and
 * then draw inside app.navigation2.composeIn against the composer they are given. RuleInput keeps
 * its text and error flag as local remembered state, and the caller sees only entries that passed
 * the validator. readAll is a standalone reader helper.
 */
@file:JvmName("ComposeUiHelpers")

package app.util

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.theme.LvThemes
import app.theme.lvTextStyle
import com.google.android.gms.internal.play_billing.k_2
import com.sylaren.R
import java.io.Reader

/** The whole of [reader] as text (kotlin.io's readText, which the shrinker placed here). */
fun readAll(reader: Reader): String = reader.readText()

/** A list row: icon and text, the whole row tappable, a hairline under it unless it is the last. */
@Composable
fun SettingsRow(icon: ImageVector, title: String, isLast: Boolean, onClick: () -> Unit) {
    val colors = LvThemes.colors
    Column {
        // k_2.J makes the whole row clickable with the focus border. The 12dp shape shapes that
        // border, and padding after it keeps the padded area tappable.
        Row(
            k_2.J(Modifier.fillMaxWidth(), RoundedCornerShape(12.dp), true, onClick).padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon carries no content description, so the title is what accessibility services
            // read.
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = colors.textSecondary)
            // weight(1f) gives the title the remaining width and pushes the trailing icon to the
            // row's end.
            Text(title, modifier = Modifier.weight(1f), color = colors.textPrimary, style = lvTextStyle(15))
            Icon(Icons.Outlined.Close, contentDescription = null, modifier = Modifier.size(18.dp), tint = colors.textMuted)
        }
        // A divider goes under every row except the last, so one sits only between rows.
        if (!isLast) HorizontalDivider(color = colors.divider)
    }
}

/** SettingsRow in the compiled form the settings rows call. */
fun SettingsRow(icon: o1.f_2, title: String, isLast: Boolean, onClick: Function0<*>, composer: Composer, changed: Int) =
    app.navigation2.composeIn(composer) { SettingsRow(o1.f_2.vector(icon), title, isLast) { onClick() } }

/**
 * A text field with an add button: the entry goes to [onAdd] when [validator] accepts it, otherwise
 * [errorText] shows under the field. [isCidr] asks for the keyboard of addresses.
 */
@Composable
fun RuleInput(hint: String, isCidr: Boolean, validator: (String) -> Boolean, errorText: String, onAdd: (String) -> Unit) {
    val colors = LvThemes.colors
    // Both states are remembered without keys, so an entry in progress survives recomposition and
    // belongs to this field alone.
    var text by remember { mutableStateOf("") }
    var invalid by remember { mutableStateOf(false) }
    // The keyboard's Done key and the add button share this lambda, so both validate the same way.
    // An accepted entry is passed to onAdd as typed, without trimming, and the field is then
    // cleared. A rejected one such as "abc" stays in the field with invalid set to true.
    val submit = {
        if (validator(text)) {
            onAdd(text)
            text = ""
            invalid = false
        } else {
            invalid = true
        }
    }
    Column(Modifier.padding(vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Any edit clears the error at once, so the message shows only until the next
            // keystroke. isCidr picks the decimal keyboard, and the URI keyboard is used
            // otherwise.
            OutlinedTextField(
                value = text,
                onValueChange = { text = it; invalid = false },
                modifier = Modifier.weight(1f),
                placeholder = { Text(hint, color = colors.textMuted) },
                singleLine = true,
                isError = invalid,
                keyboardOptions = KeyboardOptions(keyboardType = if (isCidr) KeyboardType.Decimal else KeyboardType.Uri, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { submit() }),
                colors = OutlinedTextFieldDefaults.colors(focusedTextColor = colors.textPrimary, unfocusedTextColor = colors.textPrimary, focusedBorderColor = colors.accent),
            )
            IconButton(onClick = submit) {
                Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.custom_rules_add), tint = colors.accent)
            }
        }
        // The error text is drawn below the row, indented 4dp, only while invalid is true.
        if (invalid) Text(errorText, color = colors.danger, style = lvTextStyle(12), modifier = Modifier.padding(start = 4.dp, top = 4.dp))
    }
}

/** RuleInputField in the compiled form the rule lists call. */
@Suppress("UNCHECKED_CAST")
fun RuleInputField(hint: String, isCidr: Boolean, validator: Function1<*, *>, errorText: String, onAdd: Function1<*, *>, composer: Composer, changed: Int) =
    app.navigation2.composeIn(composer) {
        // The validator's result is cast to Boolean, so it must return one or the call fails with
        // a ClassCastException.
        RuleInput(hint, isCidr, { (validator as (Any?) -> Any?)(it) as Boolean }, errorText) { (onAdd as (Any?) -> Any?)(it) }
    }

/**
 * The e-mail and password fields of a sign-in form (the password masked), in the compiled form its restart lambda
 * (ScreenLambda kind 0) calls; the form sends them from the keyboard (WebViewFactory kind 0).
 */
fun textFieldPair(email: String, enabled: Boolean, onEmailChange: tb.c_2, password: String, onPasswordChange: tb.c_2, composer: p0.p_2, changed: Int) =
    app.navigation2.composeIn(composer) {
        // One colour set serves both fields, giving them the same text colour whether focused or
        // not.
        val colors = OutlinedTextFieldDefaults.colors(focusedTextColor = LvThemes.colors.textPrimary, unfocusedTextColor = LvThemes.colors.textPrimary)
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The field shows the email that was passed in, and onEmailChange only reports new
            // text. The caller must pass the new value back or typing will not appear. enabled
            // disables both fields together.
            OutlinedTextField(
                email, { onEmailChange(it) }, Modifier.fillMaxWidth(), enabled, singleLine = true, colors = colors,
                placeholder = { Text(stringResource(R.string.sign_in_email)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            )
            // PasswordVisualTransformation masks only what is displayed, so onPasswordChange still
            // receives the plain text.
            OutlinedTextField(
                password, { onPasswordChange(it) }, Modifier.fillMaxWidth(), enabled, singleLine = true, colors = colors,
                placeholder = { Text(stringResource(R.string.sign_in_password)) }, visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            )
        }
    }

/** The globe of a domain rule. */
fun createLanguageIcon(): vector.VectorIcon = vector.VectorIcon(Icons.Filled.Language)

/** The custom rules' tab label in the compiled form its restart lambda (ActionDelegate 0) calls: [content], the text, and the count when there is one. */
@Suppress("UNCHECKED_CAST")
fun CountLabel(text: String, count: Int, content: composables.ComposableLambda, composer: androidx.compose.runtime.Composer, changed: Int): Unit =
    app.navigation2.composeIn(composer) {
        val colors = LvThemes.colors
        // content is drawn first, then the text. The count appears only when it is above zero, so
        // zero and negative counts are hidden.
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            (content as (Composer, Int) -> Any?)(p0.p_2.wrap(androidx.compose.runtime.currentComposer), 0)
            Text(text, color = colors.textPrimary, style = lvTextStyle(14))
            if (count > 0) Text(count.toString(), color = colors.textSecondary, style = lvTextStyle(12))
        }
    }

/** [CustomRulesScreen] in the compiled form its restart lambda (ScreenListContent) calls. */
@Suppress("UNCHECKED_CAST")
fun CustomRulesScreen(
    domains: List<*>, cidrs: List<*>, onAddDomain: functions.Function1, onRemoveDomain: functions.Function1, onAddCidr: functions.Function1,
    onRemoveCidr: functions.Function1, onBack: functions.Function0, modifier: modifier.Modifier?, composer: runtime.Composer, changed: Int,
): Unit = app.navigation2.composeIn(composer) {
    // The casts to Function1<*, Unit> are unchecked because of type erasure. onBack is wrapped in
    // a plain lambda.
    CustomRulesScreen(
        domains, cidrs, onAddDomain as Function1<*, Unit>, onRemoveDomain as Function1<*, Unit>, onAddCidr as Function1<*, Unit>,
        onRemoveCidr as Function1<*, Unit>, { onBack.invoke() }, modifier,
    )
}
