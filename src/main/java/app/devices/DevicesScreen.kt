/*
 * Builds the devices screen from Compose states kept for the screen's lifetime: the device list, a
 * load error flag, the device waiting to be removed, the pairing code, the Happ link, a shared
 * busy flag and the seconds left on the code. One launched effect fills the list through
 * ScopedLaunchTask. The two buttons start LinkRequestCoroutine, which gets the code or link state
 * and the busy flag. A second effect counts the code down. While a device is marked for removal,
 * an AlertDialog shows over the scrolling column, and its confirm part gets the list and error
 * states so it can refill them.
 */
package app.devices

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.actions.DeviceComposable
import app.actions.DeviceListContent
import app.actions.HappInfoContent
import app.actions.LinkRequestCoroutine
import app.actions.NavLambdas
import app.actions.PairingCodeContent
import app.actions.ScopedLaunchTask
import app.actions.ScreenContent
import app.theme.LvColors
import app.ui.ScreenHeader
import app.ui.draw.ButtonVariant
import app.ui.support.LvButton
import app.ui.textStyle
import com.sylaren.R
import com.sylaren.android.data.model.DeviceInfo
import com.sylaren.android.data.model.PairCodeResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The devices screen: a pairing code for another device, the Happ link, and the account's devices, each
 * with a remove button that asks first.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun DevicesScreen(repository: DeviceRepository, onBack: () -> Unit, modifier: Modifier?) {
    val colors = LvColors.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null means not loaded yet, and the body shows a spinner until either the list or the error
    // flag is set.
    val devices = remember { mutableStateOf<List<*>?>(null) }
    val error = remember { mutableStateOf(false) }
    // Non-null opens the removal dialog for that device; dismissing it sets the state back to
    // null.
    val deleteDevice = remember { mutableStateOf<DeviceInfo?>(null) }
    // Typed Any? and cast to PairCodeResponse where it is read; a non-null value replaces the pair
    // button with the code.
    val pairCode = remember { mutableStateOf<Any?>(null) }
    val happLink = remember { mutableStateOf<Any?>(null) }
    // One flag serves both requests, so while either is running, taps on both buttons are ignored.
    val loading = remember { mutableStateOf(false) }
    // PairingCodeContent reads this, while the effect below sets it and lowers it by one each
    // second.
    val codeTimer = remember { mutableIntStateOf(0) }
    // The compiled Java pieces take the scope and the states under their own names.
    val javaScope = remember(scope) { object : scopes.CoroutineScope, CoroutineScope by scope {} }
    // remember builds each wrapper once, so the tasks below get the same object on every
    // recomposition.
    val javaDevices = remember { runtime.MutableState(devices) }
    val javaError = remember { runtime.MutableState(error) }
    val javaDelete = remember { runtime.MutableState(deleteDevice) }
    // The list loads once the screen shows (ScopedLaunchTask case 0, AppCoroutine variant 0).
    LaunchedEffect(repository, block = ScopedLaunchTask(javaScope, repository, javaDevices, javaError, null) as suspend CoroutineScope.() -> Unit)
    // A code counts down from its lifetime and is dropped when it runs out.
    LaunchedEffect(pairCode.value) {
        // A null code leaves the effect at once. The effect restarts whenever the code changes,
        // which cancels any countdown still running.
        val code = pairCode.value as PairCodeResponse? ?: return@LaunchedEffect
        // Example: with expiresIn 300 the timer shows 300, then 299, 298 and so on each second,
        // until it reaches 0 after about five minutes.
        codeTimer.intValue = code.expiresIn
        while (codeTimer.intValue > 0) {
            delay(1000)
            codeTimer.intValue--
        }
        // Clearing the code brings the pair button back and relaunches this effect, which then
        // returns at its first line.
        pairCode.value = null
    }

    Column(
        (modifier ?: Modifier).fillMaxSize().background(colors.background).verticalScroll(rememberScrollState()),
    ) {
        ScreenHeader(stringResource(R.string.devices_title), onBack)
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            if (pairCode.value != null) {
                // Passes the timer state itself rather than its value, so the countdown updates
                // the shown code in place.
                PairingCodeContent(pairCode.value as PairCodeResponse, codeTimer, colors)
            } else {
                LvButton(stringResource(R.string.devices_pair), onClick = {
                    if (!loading.value) {
                        // Set before the launch, so a second tap made before the coroutine starts
                        // is already refused.
                        loading.value = true
                        // Kind 0 with pairCode as the target; rememberCoroutineScope cancels this
                        // when the screen leaves composition.
                        scope.launch { LinkRequestCoroutine(repository, pairCode, context, loading as p0.v0_2<Boolean>, 0).invoke(this) }
                    }
                }, fullWidth = true)
            }
            if (happLink.value != null) {
                HappInfoContent(colors, context, happLink as MutableState<String>)
            } else {
                LvButton(stringResource(R.string.devices_happ_get), onClick = {
                    if (!loading.value) {
                        loading.value = true
                        // The same coroutine with kind 1 and happLink as the target, sharing the
                        // busy flag with the pair request.
                        scope.launch { LinkRequestCoroutine(repository, happLink, context, loading as p0.v0_2<Boolean>, 1).invoke(this) }
                    }
                }, variant = ButtonVariant.Secondary, fullWidth = true)
            }
            Text(stringResource(R.string.devices_linked).uppercase(), color = colors.textMuted, style = textStyle(11, FontWeight.Medium, 1.0))
            val list = devices.value
            // A loaded list is checked before the error flag, so it shows even when the flag is
            // set; with neither set, the spinner stays.
            when {
                // Passes the deleteDevice state itself, which the dialog below watches.
                list != null -> DeviceListContent(list as List<DeviceInfo>, colors, deleteDevice)
                error.value -> Text(stringResource(R.string.devices_error), color = colors.danger, style = textStyle(14))
                else -> CircularProgressIndicator(color = colors.accent)
            }
        }
    }

    // Read into a local so the dialog's lambdas keep a non-null device even if the state changes
    // before they run.
    val device = deleteDevice.value
    if (device != null) {
        // Tapping outside and the cancel button both only clear deleteDevice; neither removes
        // anything.
        AlertDialog(
            onDismissRequest = { deleteDevice.value = null },
            // The confirm button removes the device, then reloads the list (DeviceComposable, LaunchDeviceTask, CoroutineTask 0).
            confirmButton = { DeviceComposable(context, javaScope, device, repository, javaDelete, javaDevices, javaError).invoke(p0.p_2.wrap(currentComposer), 0) },
            dismissButton = { TextButton(onClick = { deleteDevice.value = null }, content = { NavLambdas.lambdaTwo.invoke(this, currentComposer, 0) }) },
            title = { NavLambdas.lambdaThree.invoke(currentComposer, 0) },
            text = { ScreenContent(device, 2, context).invoke(p0.p_2.wrap(currentComposer), 0) },
            containerColor = colors.card,
        )
    }
}
