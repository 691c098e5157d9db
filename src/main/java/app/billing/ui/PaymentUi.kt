/*
 * Billing screens in Compose. PlansSheet lists the plans, uses renderRenewalTerms for each price
 * line and hands the chosen plan slug and payment method id back to its caller. PaymentPage shows
 * a web checkout, and RedeemDialog takes a promo code. The smaller render helpers run their
 * content through composeIn with the composer they are given. Purchases, payment results and
 * redemptions leave these screens only through their callbacks.
 */
package app.billing.ui

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.actions.WebViewFactory
import app.navigation2.composeIn
import app.theme.LvThemes
import app.theme.lvTextStyle
import com.sylaren.R
import com.sylaren.android.data.model.Plan

/**
 * The plans sheet: a card for each plan with its terms and one button a payment method, and the
 * purchase's error under them.
 */
@Composable
fun PlansSheet(
    plans: List<Plan>, prices: Map<String, String>, purchasing: Boolean, error: String?,
    onSelectPlan: (String, String) -> Unit, onClose: () -> Unit,
) {
    val colors = LvThemes.colors
    Column(
        Modifier.fillMaxSize().background(colors.background).verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onClose) { Icon(Icons.Filled.Close, stringResource(R.string.close), tint = colors.textPrimary) }
            Text(stringResource(R.string.plans_title), color = colors.textPrimary, style = lvTextStyle(22, FontWeight.SemiBold))
        }
        // One card per plan and one full-width button per payment method; a tap reports plan.slug
        // with method.id, and every button is disabled while purchasing is true.
        for (plan in plans) {
            Column(
                Modifier.fillMaxWidth().background(colors.surface, RoundedCornerShape(16.dp)).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(plan.name, color = colors.textPrimary, style = lvTextStyle(18, FontWeight.SemiBold))
                // Passes an empty Modifier, the current composer and changed 0, the call form
                // these helpers take.
                renderRenewalTerms(plan, prices, Modifier, currentComposer, 0)
                for (method in plan.paymentMethods) {
                    Button(
                        onClick = { onSelectPlan(plan.slug, method.id) }, enabled = !purchasing, modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(colors.brand500),
                    ) { Text(method.label, style = lvTextStyle(15, FontWeight.SemiBold)) }
                }
            }
        }
        // The purchase error sits below all the cards and appears only when error is non-null.
        if (error != null) Text(error, color = colors.danger, style = lvTextStyle(14))
    }
}

/** A plan's price and term: Play's price for its product and period where the product query gave one. */
fun renderRenewalTerms(plan: Plan, prices: Map<*, *>, modifier: Any?, composer: Composer, changed: Int) = composeIn(composer) {
    // Play's price is keyed by product id and duration, so product p with 30 days looks up "p:30".
    // With no product id, or no entry, the plan's own price is formatted instead: 4.5 in EUR gives
    // "4.50 EUR", and Locale.ROOT keeps a dot as the decimal mark.
    val price = plan.googlePlayProductId?.let { prices["$it:${plan.durationDays}"] as String? }
        ?: String.format(java.util.Locale.ROOT, "%.2f %s", plan.price, plan.currency)
    Text(
        stringResource(R.string.plan_terms, price, plan.durationDays), (modifier as? Modifier) ?: Modifier,
        color = LvThemes.colors.textSecondary, style = lvTextStyle(14),
    )
}

/** A labelled value row that opens a choice when tapped. */
fun renderServerSelector(label: String, value: String, onClick: Function0<*>, composer: Composer, changed: Int) = composeIn(composer) {
    val colors = LvThemes.colors
    // The whole row is the tap target; the label's weight 1f pushes the value to the right edge.
    Row(Modifier.fillMaxWidth().clickable { onClick() }.padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = colors.textSecondary, style = lvTextStyle(14))
        Text(value, color = colors.textPrimary, style = lvTextStyle(14, FontWeight.SemiBold))
    }
}

/** A card that runs [onClick] when tapped, around compiled [content]. */
fun tappableCard(content: Function2<*, *, *>, onClick: Function0<*>, modifier: Any?, composer: Composer, changed: Int) = composeIn(composer) {
    // Background and shape come before clickable and padding, so the whole padded card takes the
    // tap, not just its content.
    Box(((modifier as? Modifier) ?: Modifier).background(LvThemes.colors.card, RoundedCornerShape(16.dp)).clickable { onClick() }.padding(16.dp)) {
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Any?)(p0.p_2.wrap(currentComposer), 0)
    }
}

/** A small upper-case label, muted when not enabled. */
fun renderUppercaseLabel(text: String, enabled: Boolean, composer: Composer, changed: Int) = composeIn(composer) {
    val colors = LvThemes.colors
    // uppercase() does not depend on the device locale.
    Text(text.uppercase(), color = if (enabled) colors.textSecondary else colors.textMuted, style = lvTextStyle(12, FontWeight.SemiBold, 0.5))
}

/** A web checkout's payment page in a WebView (WebViewFactory kind 1), closed by the user when paid or not. */
@Composable
fun PaymentPage(url: String, onPaid: () -> Unit, onCancel: () -> Unit) {
    val colors = LvThemes.colors
    // Starts false and is handed to WebViewFactory; the Done button is enabled only while it is
    // false.
    val loading = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().background(colors.background)) {
        Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onCancel) { Icon(Icons.Filled.Close, stringResource(R.string.close), tint = colors.textPrimary) }
            Box(Modifier.weight(1f))
            // Done once the page has loaded.
            TextButton(onClick = onPaid, enabled = !loading.value) { Text(stringResource(R.string.payment_done), color = colors.accent) }
        }
        // Keyed by url, so recompositions reuse one factory and a new url builds a new one; the
        // two empty lambdas leave its other callbacks doing nothing.
        val factory = remember(url) { WebViewFactory(url, loading, {}, {}) }
        // AndroidView calls the factory once for each view it creates, and the result is cast to
        // WebView.
        AndroidView(factory = { context -> factory(context) as WebView }, modifier = Modifier.fillMaxSize())
    }
}

/** The promo-code dialog: the code goes to [onRedeem]; a refusal's message shows under the field. */
@Composable
fun RedeemDialog(onRedeem: (String, (Boolean, String?) -> Unit) -> Unit, onClose: () -> Unit) {
    val colors = LvThemes.colors
    // Survives recompositions. The message starts null and is set only when a code is refused, so
    // a refusal stays on screen until another refusal replaces it.
    var code by remember { mutableStateOf("") }
    var message by remember { mutableStateOf<String?>(null) }
    // The code is trimmed before it reaches onRedeem, and confirm stays off while the field is
    // blank, so spaces alone cannot be sent; the callback's ok flag decides whether its error is
    // shown.
    AlertDialog(
        onDismissRequest = onClose,
        containerColor = colors.card,
        title = { Text(stringResource(R.string.redeem_title), color = colors.textPrimary) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(code, { code = it }, singleLine = true)
                message?.let { Text(it, color = colors.danger, style = lvTextStyle(13)) }
            }
        },
        confirmButton = {
            TextButton(onClick = { onRedeem(code.trim()) { ok, error -> if (!ok) message = error } }, enabled = code.isNotBlank()) {
                Text(stringResource(R.string.redeem_button), color = colors.accent)
            }
        },
        dismissButton = { TextButton(onClick = onClose) { Text(stringResource(R.string.close), color = colors.textSecondary) } },
    )
}
