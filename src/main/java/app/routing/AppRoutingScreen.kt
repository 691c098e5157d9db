package app.routing

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation2.RouteTitle
import com.sylaren.R

/** The per-app routing route; its app list comes with the routing screen. */
@Composable
fun AppRoutingScreen(onApply: () -> Unit, onBack: () -> Unit, modifier: Modifier?) = RouteTitle(R.string.app_routing_title, onBack)
