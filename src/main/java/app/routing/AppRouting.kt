package app.routing

import android.content.Context
import android.content.Intent
import app.actions.InstalledApp

/** The per-app routing choice, kept until changed: the mode ("off", "only" or "except") and the chosen apps. */
object AppRouting {
    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences("app_routing", Context.MODE_PRIVATE)

    fun mode(context: Context): String = prefs(context).getString("mode", "off") ?: "off"

    fun saveMode(context: Context, mode: String) = prefs(context).edit().putString("mode", mode).apply()

    fun packages(context: Context): Set<String> = prefs(context).getStringSet("packages", emptySet()) ?: emptySet()

    fun savePackages(context: Context, packages: Set<String>) = prefs(context).edit().putStringSet("packages", packages).apply()

    /** The launchable apps but this one, by name. */
    fun installedApps(context: Context): List<InstalledApp> {
        val pm = context.packageManager
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return pm.queryIntentActivities(launcher, 0)
            .map { InstalledApp(it.activityInfo.packageName, it.loadLabel(pm).toString()) }
            .filter { it.packageName != context.packageName }
            .distinctBy { it.packageName }
            .sortedBy { it.label.lowercase() }
    }
}
