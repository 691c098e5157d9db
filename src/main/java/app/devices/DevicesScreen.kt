package app.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation2.RouteTitle
import com.sylaren.R

/** The devices route; its list and pairing come with the devices screen. */
@Composable
fun DevicesScreen(repository: DeviceRepository, onBack: () -> Unit, modifier: Modifier?) = RouteTitle(R.string.devices_title, onBack)
