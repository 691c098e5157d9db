/*
 * Holds the shared pieces of the support screens, all coloured from LvColors.current, so they
 * follow whatever palette the surrounding theme provides. Photos flow in one direction: the action
 * from rememberPhotoPicker, which AddAttachmentButton's onClick can take, opens the system picker,
 * and the chosen attachments reach the caller's onPicked. The caller's list is then drawn by
 * AttachmentThumbnails, whose taps hand an item back through onRemove. The caller holds that list,
 * since these functions keep no attachment list of their own.
 */
package app.ui

import android.app.Activity
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import app.actions.ActionLambda
import app.actions.PickerCallback
import app.coroutines.CoroutineStepper
import app.support.SupportAttachment
import app.theme.LvColors
import app.ui.buttons.ButtonSize
import app.ui.buttons.ButtonVariant
import com.sylaren.R

/** The app's text style under the name the support screens use. */
fun textStyle(sizeSp: Int, weight: FontWeight? = FontWeight.Normal, letterSpacingSp: Double = 0.0): TextStyle =
    app.theme.lvTextStyle(sizeSp, weight, letterSpacingSp)

/**
 * The icon is auto-mirrored, so the arrow flips to point left in right-to-left layouts.
 */
fun sendIcon(): ImageVector = Icons.AutoMirrored.Filled.Send

/** Status-bar icons dark on a light background, light on a dark one. */
@Composable
fun SystemBarsAppearance() {
    // A background above 0.5 luminance counts as light and gets dark status-bar icons. The effect
    // is keyed on this boolean, so it reruns only when the palette flips and not on every
    // recomposition.
    val light = LvColors.current.background.luminance() > 0.5f
    val view = LocalView.current
    // The window is reached through the view's context; when that context is not an Activity, the
    // as? cast yields null and nothing changes.
    LaunchedEffect(light) {
        (view.context as? Activity)?.window?.let { WindowCompat.getInsetsController(it, view).isAppearanceLightStatusBars = light }
    }
}

/** A screen's title row with its back arrow. */
@Composable
fun ScreenHeader(title: String, onBack: () -> Unit) {
    val c = LvColors.current
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = c.ink900) }
        Text(title, color = c.ink900, style = textStyle(20, FontWeight.SemiBold))
    }
}

/** The app's button: greyed while not [enabled]; taps reach [onClick] only while [active]. */
@Composable
fun AppButton(
    text: String, onClick: () -> Unit, variant: ButtonVariant = ButtonVariant.Primary, size: ButtonSize = ButtonSize.Md,
    enabled: Boolean = true, fullWidth: Boolean = false, icon: ImageVector? = null, active: Boolean = true,
) {
    val c = LvColors.current
    val primary = variant == ButtonVariant.Primary
    // enabled and active are different: with enabled false the Material button greys out and
    // ignores taps, while with active false it keeps its normal look and the tap is dropped here.
    // Height is 52dp for ButtonSize.Lg and 44dp for every other size. Only Primary gets the
    // brand600 fill with card-coloured text; every other variant gets a card fill with ink900
    // text.
    Button(
        onClick = { if (active) onClick() },
        modifier = (if (fullWidth) Modifier.fillMaxWidth() else Modifier).height(if (size == ButtonSize.Lg) 52.dp else 44.dp),
        enabled = enabled,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (primary) c.brand600 else c.card,
            contentColor = if (primary) c.card else c.ink900,
            disabledContainerColor = c.ink200,
            disabledContentColor = c.ink500,
        ),
    ) {
        if (icon != null) Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp).padding(end = 0.dp))
        // The 8dp start gap is added only when there is an icon, so a text-only button keeps its
        // label without an offset.
        Text(text, modifier = Modifier.padding(start = if (icon != null) 8.dp else 0.dp), style = textStyle(15, FontWeight.SemiBold))
    }
}

/**
 * The system photo picker: the returned action opens it while [maxItems] is positive (ActionLambda 3),
 * and at most [maxItems] of the chosen photos reach [onPicked] (PickerCallback kind 1).
 */
@Composable
fun rememberPhotoPicker(maxItems: Int, onPicked: (List<SupportAttachment>) -> Unit): () -> Unit {
    // Both holders are remembered once and handed to the launcher callback and to the action, so
    // those two keep the same objects across recompositions.
    val slots = remember { mutableStateOf<Any?>(maxItems) }
    val callback = remember { mutableStateOf<Any?>(null) }
    // These are rewritten on every composition, so a new maxItems or a new onPicked lambda reaches
    // the holders without registering the launcher again.
    slots.value = maxItems
    callback.value = onPicked
    // The contract's own limit is 3 selections, and the count the caller asked for travels
    // separately in slots. So with maxItems 1 the picker can return 3 photos while only 1 reaches
    // onPicked.
    @Suppress("UNCHECKED_CAST")
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(3),
        PickerCallback(slots, callback, 1) as (List<Uri>) -> Unit,
    )
    // This is keyed on the launcher, so callers get the same action object until the launcher
    // instance changes.
    return remember(launcher) { ActionLambda(launcher, 3, slots) as () -> Unit }
}

/** The picked photos as thumbnails; tapping one removes it. */
@Composable
fun AttachmentThumbnails(attachments: List<SupportAttachment>, onRemove: (SupportAttachment) -> Unit) {
    val context = LocalContext.current
    for (uri in attachments) {
        // The downsampled decode of the picked photo on the IO dispatcher (CoroutineStepper case 4).
        val image = produceState<Any?>(null, uri) { CoroutineStepper(context, uri, 4).invoke(this) }
        // The state above starts as null and restarts its decode when the attachment changes;
        // until an ImageBitmap arrives, the tile shows only its ink100 fill and the close mark.
        // The whole 64dp tile is the tap target for removal, and the Close icon in its top-end
        // corner only marks that.
        Box(
            Modifier.size(64.dp).clip(RoundedCornerShape(12.dp)).background(LvColors.current.ink100).clickable { onRemove(uri) },
            contentAlignment = Alignment.TopEnd,
        ) {
            (image.value as? ImageBitmap)?.let {
                // Crop fills the square tile, cutting off any part of a non-square photo that
                // falls outside it.
                Image(it, stringResource(R.string.support_attach_image), Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
            Icon(Icons.Filled.Close, contentDescription = null, modifier = Modifier.size(16.dp), tint = LvColors.current.card)
        }
    }
}

/** The dashed tile that opens the photo picker. */
@Composable
fun AddAttachmentButton(onClick: () -> Unit) {
    val c = LvColors.current
    // The tile has the same 64dp size and 12dp corners as the thumbnails, so it lines up with
    // them. Clipping before the border and the click keeps the ripple inside the rounded shape.
    Box(
        Modifier.size(64.dp).clip(RoundedCornerShape(12.dp)).border(1.5.dp, c.ink200, RoundedCornerShape(12.dp)).clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        // Unlike the thumbnail icons, this one carries a description, because it is the tile's
        // only label.
        Icon(Icons.Filled.AddPhotoAlternate, contentDescription = stringResource(R.string.support_attach_add), tint = c.brand600)
    }
}
