/*
 * Draws the referral page in Compose and wires its actions to the caller. On first composition it
 * calls onEnter so the caller can load data. While info is null it shows only a spinner, and only
 * when loading is true. Once info is present it shows the code card with copy and share buttons
 * and the counters. The friend's-code form below is drawn in every case, and its submit hands the
 * typed code and a result callback to onAttach. The JvmStatic overload, shareLink and
 * labeledContent let compiled callers reach the page and its pieces.
 */
package app.ui.referral

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.actions.ActionLambda
import app.actions.CopyLinkAction
import app.actions.ScreenContent
import app.actions.ShareLinkAction
import app.actions.StateDelegate
import app.theme.LvColors
import app.ui.AppButton
import app.ui.ScreenHeader
import app.ui.buttons.ButtonVariant
import app.ui.textStyle
import com.sylaren.R
import com.sylaren.android.data.model.ReferralInfo
import runtime.MutableState

/** The referral page: the account's code and link to copy or share, its counters, and a friend's code to attach. */
object ReferralUi {
    @Composable
    fun referralScreen(
        info: ReferralInfo?, loading: Boolean, onEnter: () -> Unit, onAttach: (String, (Boolean, String?) -> Unit) -> Unit, onBack: () -> Unit,
    ) {
        val c = LvColors.current
        val context = LocalContext.current
        // The four states are remembered without keys, so they survive recomposition but start
        // fresh whenever the page re-enters composition. Wrapping them in MutableState lets the
        // same objects be read here and handed to StateDelegate at submit.
        val code = remember { MutableState(mutableStateOf("")) }
        val attaching = remember { MutableState(mutableStateOf(false)) }
        val attached = remember { MutableState(mutableStateOf(false)) }
        val message = remember { MutableState(mutableStateOf<String?>(null)) }
        // Keyed on Unit, this runs once per entry into composition, not on every recomposition.
        // The overload below passes an empty onEnter, so no load starts from that path.
        LaunchedEffect(Unit) { onEnter() }
        Column(Modifier.fillMaxSize().background(c.background).verticalScroll(rememberScrollState())) {
            ScreenHeader(stringResource(R.string.referral_title), onBack)
            Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // With info null and loading false, this area stays empty and only the attach form
                // shows.
                if (info == null) {
                    if (loading) CircularProgressIndicator(color = c.accent)
                } else {
                    Column(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(c.card).padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Text(info.code, color = c.ink900, style = textStyle(26, FontWeight.Bold, 2.0))
                        // The reward string is formatted with info.rewardDays as its argument.
                        Text(stringResource(R.string.referral_reward, info.rewardDays), color = c.ink500, style = textStyle(13))
                        Text(info.link, color = c.brand500, style = textStyle(13))
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The page title goes along as the copied item's label, next to the
                            // link itself.
                            AppButton(stringResource(R.string.referral_copy_link), { CopyLinkAction(context, context.getString(R.string.referral_title), info.link, "").invoke() }, ButtonVariant.Secondary)
                            AppButton(stringResource(R.string.referral_share), { ShareLinkAction(context, info, 0).invoke() })
                        }
                    }
                    // Invited and paid counters (ScreenContent case 3).
                    ScreenContent(info, 3, c).invoke(p0.p_2.wrap(currentComposer), 0)
                }
                // This section sits outside the info check, so a code can be entered while info is
                // still loading or missing.
                Text(stringResource(R.string.referral_attach_title), color = c.ink900, style = textStyle(15, FontWeight.SemiBold))
                // Each keystroke writes code.value, and that value also decides whether the attach
                // button is enabled.
                OutlinedTextField(code.value, { code.value = it }, Modifier.fillMaxWidth(), singleLine = true, placeholder = { Text(stringResource(R.string.referral_code_placeholder)) })
                // The trimmed code goes out (ActionLambda 12); the answer sets the four states (StateDelegate case 0).
                val submit = remember(onAttach) {
                    // Keyed on onAttach, the submit lambda is rebuilt only when the caller passes
                    // a new onAttach. It captures the remembered states, so the references it
                    // holds stay valid.
                    ActionLambda({ text: String ->
                        attaching.value = true
                        // StateDelegate is cast to the (Boolean, String?) -> Unit callback shape
                        // that onAttach expects.
                        @Suppress("UNCHECKED_CAST")
                        onAttach(text, StateDelegate(attaching, attached, message, code) as (Boolean, String?) -> Unit)
                    }, 12, code)
                }
                // isNotBlank keeps the button disabled for empty or whitespace-only input. The
                // active flag follows attaching, so the button goes inactive while a request is
                // pending.
                AppButton(stringResource(R.string.referral_attach), { submit() }, enabled = code.value.isNotBlank(), fullWidth = true, active = !attaching.value)
                // The success line and the error message read separate states, so each shows
                // whenever its own state is set.
                if (attached.value) Text(stringResource(R.string.referral_attached), color = c.success, style = textStyle(13))
                message.value?.let { Text(it, color = c.danger, style = textStyle(13)) }
            }
        }
    }

    /** [referralScreen] in the compiled form its restart lambda (ScreenLambda kind 1) calls; the route's own call refreshes the page. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun referralScreen(info: ReferralInfo?, loading: Boolean, onAttach: tb.e_2, onBack: tb.a, modifier: b1.o_2?, composer: p0.p_2, changed: Int) =
        app.navigation2.composeIn(composer) {
            // A null modifier falls back to the plain Modifier. onEnter is empty here, onAttach is
            // cast from tb.e_2, and onBack is wrapped in a lambda.
            Box(modifier ?: Modifier) { referralScreen(info, loading, {}, onAttach as (String, (Boolean, String?) -> Unit) -> Unit) { onBack() } }
        }

    /** The system share sheet for [link]. */
    @JvmStatic
    fun shareLink(context: Context, link: String) {
        // A plain-text send intent carries the link as EXTRA_TEXT, which lets any app that accepts
        // text receive it.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        // The chooser gets no title. FLAG_ACTIVITY_NEW_TASK is needed when context is not an
        // Activity, since starting an activity from such a context requires it.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** A small caption above [content]. */
    @JvmStatic
    fun labeledContent(content: tb.e_2, label: String, composer: p0.p_2, changed: Int, mask: Int) {
        // The caption is drawn above the content, 6dp apart.
        val body: @Composable () -> Unit = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(label, color = LvColors.current.ink400, style = textStyle(12, FontWeight.Medium))
                // content is invoked with the current composer wrapped as p0.p_2 and a changed
                // value of 0.
                content.invoke(p0.p_2.wrap(currentComposer), 0)
            }
        }
        // A @Composable () -> Unit can be called as a (Composer, Int) function, so this cast runs
        // body against the real composer unwrapped from the one passed in.
        @Suppress("UNCHECKED_CAST")
        (body as (androidx.compose.runtime.Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
    }
}
