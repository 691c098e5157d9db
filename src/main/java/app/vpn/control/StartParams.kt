package app.vpn.control

/**
 * Parameters of the current tunnel session, used to re-establish the
 * tunnel when the engine is restarted.
 */
internal data class StartParams(
    val configJson: String?,
    val appMode: String,
    val appPackages: List<String>,
)
