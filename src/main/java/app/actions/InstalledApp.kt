package app.actions

/** An installed app as the app-routing list shows it. */
data class InstalledApp(val packageName: String, val label: String)
