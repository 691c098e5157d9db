package com.google.android.gms.internal.play_billing

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.LvThemes
import app.theme.lvTextStyle
import app.ui.draw.ComposedModifierFactory
import com.sylaren.R
import com.sylaren.android.UsageDates
import com.sylaren.android.data.model.DeviceInfo
import com.sylaren.android.service.AutoConnectService
import app.actions.AppCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import repository.DeviceRepository
import scopes.Builders

/** The app's small helpers that sit under this name: list rows, the focus-bordered click, usage dates. */
object k_2 {
    /** One paired device: name and platform, with a button that asks to remove it. */
    @Composable
    fun a(device: DeviceInfo, onRemove: () -> Unit) {
        val colors = LvThemes.colors
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(x(device, LocalContext.current), color = colors.textPrimary, style = lvTextStyle(15, FontWeight.Medium))
                device.platform?.let { Text(it, color = colors.textSecondary, style = lvTextStyle(12)) }
            }
            IconButton(onClick = onRemove) {
                Icon(Icons.Outlined.Delete, contentDescription = stringResource(R.string.devices_remove), tint = colors.textMuted)
            }
        }
    }

    /** A device's label: its name, else its platform, else its number. */
    @JvmStatic
    fun x(device: DeviceInfo, context: Context): String = device.name ?: device.platform ?: "#${device.id}"

    /** Loads the account's devices into [devices], raising [error] when nothing could be shown (AppCoroutine variant 0). */
    @JvmStatic
    fun c(scope: CoroutineScope, repository: DeviceRepository, devices: MutableState<*>, error: MutableState<*>): Job =
        @Suppress("UNCHECKED_CAST")
        Builders.launch(scope, null, AppCoroutine(repository, devices as MutableState<List<*>?>, error as MutableState<Boolean>, null), 1)

    /** Clickable, with the accent border while focused (TV remotes): ComposedModifierFactory kind 0. */
    @JvmStatic
    fun J(modifier: Modifier, shape: Shape, enabled: Boolean, onClick: () -> Unit): Modifier = modifier.composed {
        ComposedModifierFactory(shape, enabled, onClick, 0).invoke(this, p0.p_2.wrap(currentComposer), 0) as Modifier
    }

    /** The same on the Java-visible modifier class, as the compiled rows hold it. */
    @JvmStatic
    fun J(modifier: b1.o_2, shape: Shape, enabled: Boolean, onClick: () -> Unit): b1.o_2 =
        b1.o_2(J(modifier as Modifier, shape, enabled, onClick))

    /** Starts the auto-connect service for [reason]. */
    @JvmStatic
    fun T(context: Context, reason: String) = AutoConnectService.start(context, reason)

    /** Today's usage-day id. */
    @JvmStatic
    fun w(): String = UsageDates.today()

    /** This month's usage-month id. */
    @JvmStatic
    fun L(): String = UsageDates.thisMonth()
}
