package app.actions

import android.content.Context
import app.routing.AppRouting

/** An app row's tap: adds the app to the routed set or takes it out, stores the set and marks the choice changed. */
class AppClickLambda(
    private val app: InstalledApp,
    private val context: Context,
    private val selectedApps: p0.v0_2<Set<String>>,
    private val changed: p0.v0_2<*>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val current = selectedApps.value
        selectedApps.value = if (app.packageName in current) current - app.packageName else current + app.packageName
        AppRouting.savePackages(context, selectedApps.value)
        (changed as p0.v0_2<Boolean>).value = true
    }
}
