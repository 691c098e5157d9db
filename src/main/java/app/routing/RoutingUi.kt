/*
 * Holds the support-ticket thread UI, a TV check, an Xray routing parser and a text-file write.
 * ticketDetail shows a spinner, the messages or nothing, depending on `detail` and `loading`. It
 * adds ReplyBar only for tickets that are not closed, and MessageBubble and AttachmentImage draw
 * each message. The @JvmStatic overloads run their content through composeIn with a composer
 * passed in by the caller. parseXrayRouting does not touch the UI: it reads one JSON config and
 * sorts each domain and IP entry of each routing rule into one FilterRules.
 */
package app.routing

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.coroutines.CoroutineStepper
import app.theme.LvColors
import app.ui.AddAttachmentButton
import app.ui.AttachmentThumbnails
import app.ui.ScreenHeader
import app.ui.rememberPhotoPicker
import app.ui.sendIcon
import app.ui.textStyle
import com.sylaren.R
import com.sylaren.android.data.model.SupportAttachment
import com.sylaren.android.data.model.SupportMessage
import com.sylaren.android.data.model.TicketDetailResponse
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import app.vpn.FilterRules
import app.vpn.Keyword
import app.vpn.RouteAction
import app.vpn.Suffix
import com.google.gson.JsonParser
import java.io.File

/**
 * Apart from iconThird, the object holds no state; every function works only on its parameters.
 */
object RoutingUi {
    /** The search icon, built once by its first user. */
    @JvmField
    var iconThird: o1.f_2? = null
    /** A ticket's thread: each message with its photos, and the reply bar while the ticket is open. */
    @Composable
    fun ticketDetail(detail: TicketDetailResponse?, loading: Boolean, sending: Boolean, onReply: (String, List<String>) -> Unit, onBack: () -> Unit) {
        val c = LvColors.current
        Column(Modifier.fillMaxSize().background(c.background)) {
            // Once loaded, the title reads "#" + ref + space + subject. Before that, the generic
            // support title shows.
            ScreenHeader(detail?.let { "#${it.ticket.ref} ${it.ticket.subject}" } ?: stringResource(R.string.support_title), onBack)
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // With no detail the spinner shows only while loading. When loading is false and
                // detail is still null, the body stays empty.
                if (detail == null) {
                    if (loading) CircularProgressIndicator(Modifier.align(Alignment.Center), color = c.accent)
                } else {
                    // All messages are composed at once in one scrolling column, spaced 10dp
                    // apart.
                    Column(
                        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) { detail.messages.forEach { message -> MessageBubble(message) } }
                }
            }
            // The reply bar is hidden before the detail loads and for the status string "closed"
            // only. Any other status allows replies.
            if (detail != null && detail.ticket.status != "closed") ReplyBar(sending, onReply)
        }
    }

    /** [ticketDetail] in the compiled form its restart lambda (ScreenLambda kind 2) calls. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun ticketDetail(detail: TicketDetailResponse?, loading: Boolean, onReply: tb.e_2, onBack: tb.a, modifier: b1.o_2?, composer: p0.p_2, changed: Int) =
        app.navigation2.composeIn(composer) {
            // `sending` is passed as false here, so in this overload only blank text holds back a
            // send. The modifier goes on the wrapping Box, because ticketDetail takes none.
            Box(modifier ?: Modifier) { ticketDetail(detail, loading, false, onReply as (String, List<String>) -> Unit) { onBack() } }
        }

    /** A status label ([badges.Badges.Badge]) in the compiled form its restart lambda (StateDelegate) calls. */
    @JvmStatic
    fun StatusLabel(text: String, modifier: Modifier?, style: status.StatusStyle, icon: o1.f_2?, composer: androidx.compose.runtime.Composer, changed: Int): Unit =
        app.navigation2.composeIn(composer) { badges.Badges.Badge(text, modifier, style, icon?.let { o1.f_2.vector(it) }) }

    @Composable
    private fun MessageBubble(message: SupportMessage) {
        val c = LvColors.current
        // Only a `from` of exactly "user" counts as the user's own message. Every other sender is
        // labelled as support.
        val mine = message.from == "user"
        // Own messages are inset 40dp from the start on brand100, and others are inset 40dp from
        // the end on the card color. This gives the two-sided chat layout.
        Column(
            Modifier.fillMaxWidth().padding(start = if (mine) 40.dp else 0.dp, end = if (mine) 0.dp else 40.dp)
                .clip(RoundedCornerShape(14.dp)).background(if (mine) c.brand100 else c.card).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The caption is the sender label, a middle dot, then the message's timeLabel as
            // given.
            Text(
                stringResource(if (mine) R.string.support_from_you else R.string.support_from_support) + " \u00b7 " + message.timeLabel,
                color = c.ink400, style = textStyle(11, FontWeight.Medium),
            )
            Text(message.text, color = c.ink900, style = textStyle(14))
            if (message.files.isNotEmpty()) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) { message.files.forEach { AttachmentImage(it) } }
            }
        }
    }

    /** A sent photo: from the bitmap cache, else downloaded (CoroutineStepper case 3, which also sets failed). */
    @Composable
    private fun AttachmentImage(attachment: SupportAttachment) {
        // Keyed on attachment.id, so a bubble that gets another attachment starts again with
        // `failed` set to false.
        val failed = remember(attachment.id) { mutableStateOf(false) }
        // produceState starts at null and restarts its producer whenever attachment.id changes.
        // The producer is what assigns the image.
        val image = produceState<i1.i?>(null, attachment.id) { CoroutineStepper(attachment, failed, 3).invoke(this) }
        Box(Modifier.size(72.dp).clip(RoundedCornerShape(10.dp)).background(LvColors.current.ink100)) {
            // Until an image arrives, and for good if none does, only the 72dp ink100 placeholder
            // shows.
            image.value?.let { Image(it.image, stringResource(R.string.support_attach_image), Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
        }
    }

    /** The reply field with the photo picker and send; blank text is not sent. */
    @Composable
    fun ReplyBar(sending: Boolean, onSend: (String, List<String>) -> Unit) {
        val c = LvColors.current
        var text by remember { mutableStateOf("") }
        var photos by remember { mutableStateOf(listOf<Uri>()) }
        // The picker is asked for at most 3 minus the photos already chosen; with 2 picked, it
        // allows 1 more. Picked URIs are appended to the list.
        val addPhotos = rememberPhotoPicker(3 - photos.size) { picked -> photos = photos + picked }
        Column(Modifier.fillMaxWidth().background(c.card).padding(horizontal = 12.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Removing a thumbnail drops that URI from the list, which brings the add button back.
            if (photos.isNotEmpty()) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) { AttachmentThumbnails(photos) { photos = photos - it } }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The add button disappears at 3 photos, the same cap the picker uses above.
                if (photos.size < 3) AddAttachmentButton(addPhotos)
                OutlinedTextField(text, { text = it }, Modifier.weight(1f), placeholder = { Text(stringResource(R.string.support_reply_hint)) }, textStyle = textStyle(14))
                IconButton(
                    onClick = {
                        if (text.isNotBlank() && !sending) {
                            // The text is trimmed and the photos go out as URI strings. Both
                            // fields are cleared right after onSend, without waiting for any
                            // result.
                            onSend(text.trim(), photos.map { it.toString() })
                            text = ""
                            photos = emptyList()
                        }
                    },
                ) { Icon(sendIcon(), contentDescription = stringResource(R.string.support_send), tint = c.brand600) }
            }
        }
    }

    /** True on a TV (leanback) device. */
    @JvmStatic
    fun isTelevision(context: Context): Boolean {
        // The nullable cast lets a missing service fall through to the leanback feature check
        // instead of throwing.
        val uiMode = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        return uiMode?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    /**
     * The engine's rules from the "routing" of an Xray config (or of a patch holding only it).
     * Each rule's outboundTag gives the action: "direct", "block" (REJECT), anything else PROXY.
     * Domains: "domain:" matches the name and its subdomains, "full:" the name only, "keyword:"
     * and a plain string any name containing it; other kinds (regexp:, geosite:) are not
     * supported and skipped. IPs: CIDRs (a bare address is one host), and "geoip:xx" for the
     * country xx of the geo-IP database.
     */
    fun parseXrayRouting(json: String): FilterRules {
        val rules = FilterRules()
        // A config without "routing", or with no "rules" array below, yields an empty FilterRules.
        val routing = JsonParser.parseString(json).asJsonObject.getAsJsonObject("routing") ?: return rules
        for (element in routing.getAsJsonArray("rules") ?: return rules) {
            val rule = element.asJsonObject
            // A rule with no outboundTag, or with any tag other than "direct" or "block", becomes
            // PROXY.
            val action = when (rule.get("outboundTag")?.asString) {
                "direct" -> RouteAction.DIRECT
                "block" -> RouteAction.REJECT
                else -> RouteAction.PROXY
            }
            rule.getAsJsonArray("domain")?.forEach { d ->
                val value = d.asString.lowercase()
                when {
                    // Suffix gets the bare name and its dotted form, so "domain:example.com" gives
                    // ("example.com", ".example.com").
                    value.startsWith("domain:") -> value.removePrefix("domain:").let { rules.suffixRules.add(Suffix(it, ".$it", action)) }
                    // A repeated full: name keeps the action of its last occurrence, since the map
                    // entry is overwritten.
                    value.startsWith("full:") -> rules.exactDomains[value.removePrefix("full:")] = action
                    value.startsWith("keyword:") -> rules.keywordRules.add(Keyword(value.removePrefix("keyword:"), action))
                    // Any other prefixed value has a colon, matches no branch and adds nothing. A
                    // value with no colon becomes a keyword.
                    !value.contains(':') -> rules.keywordRules.add(Keyword(value, action))
                }
            }
            rule.getAsJsonArray("ip")?.forEach { i ->
                val value = i.asString
                when {
                    // IP values are not lowercased, so the "geoip:" prefix must be written in
                    // lower case to be recognized.
                    value.startsWith("geoip:") -> {
                        val cc = value.removePrefix("geoip:").uppercase()
                        // The two letters are packed into one Int, first in the high byte: "cn"
                        // becomes "CN", and (67 shl 8) or 78 = 17230. Codes of any other length,
                        // such as "private", are skipped.
                        if (cc.length == 2) rules.geoRanges.add(Pair((cc[0].code shl 8) or cc[1].code, action))
                    }
                    value.contains('/') -> rules.addRule(value, action)
                    else -> rules.addRule(value + if (value.contains(':')) "/128" else "/32", action)
                }
            }
        }
        // In each collection, entries keep the order in which rules and values appear in the
        // config.
        return rules
    }

    /** Writes [text] to [file] in UTF-8 (kotlin.io's writeText, which the shrinker placed here). */
    @JvmStatic
    fun writeTextToFile(file: File, text: String) = file.writeText(text)

    /** The ticket thread's reply bar in the compiled form its restart lambda (ActionDelegate) calls. */
    @JvmStatic
    fun ReplyBar(content: functions.Function2, onSend: functions.Function0, composer: androidx.compose.runtime.Composer, changed: Int): Unit =
        app.navigation2.composeIn(composer) {
            // The content takes the weighted slot, so the send button keeps its natural size at
            // the end of the row.
            Row(Modifier.fillMaxWidth().background(LvColors.current.card).padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f)) { content.invoke(p0.p_2.wrap(currentComposer), 0) }
                // onSend gets no arguments, so any text it sends has to come from state it shares
                // with the content.
                IconButton(onClick = { onSend.invoke() }) { Icon(sendIcon(), contentDescription = stringResource(R.string.support_send), tint = LvColors.current.brand600) }
            }
        }
}
