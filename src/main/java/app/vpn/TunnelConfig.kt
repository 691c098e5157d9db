/*
 * Holds connection settings and turns them into a FlowResource. Only serverName, pbkBytes,
 * sidBytes and fingerprint feed toRequestConfig.
 */
package app.vpn

import app.reality.BrowserProfile
import tunnel.FlowResource

class TunnelConfig(
    val exactDomains: String,
    val exactPort: Int,
    val uidBytes: ByteArray,
    val flow: String,
    val serverName: String,
    val pbkBytes: ByteArray,
    val sidBytes: ByteArray,
    val fingerprint: String,
) {
    val settings: IntArray = intArrayOf(900, 500, 900, 256)

    fun toRequestConfig(): FlowResource? {
        // A public key that is not exactly 32 bytes yields no config at all.
        if (pbkBytes.size != 32) return null
        // A fingerprint equal to a profile label is used as is. Otherwise a known alias, matched
        // case-insensitively, picks the profile, and an empty or unknown value falls back to
        // CHROME_120.
        val profile = if (fingerprint.length != 0) {
            BrowserProfile.entries.firstOrNull { it.label == fingerprint } ?: when (fingerprint.lowercase()) {
                "chrome" -> BrowserProfile.CHROME_120
                "random" -> BrowserProfile.RANDOM
                "safari" -> BrowserProfile.SAFARI_16
                "firefox" -> BrowserProfile.FIREFOX_120
                "ios" -> BrowserProfile.IOS_14
                "edge" -> BrowserProfile.EDGE_106
                else -> BrowserProfile.CHROME_120
            }
        } else {
            BrowserProfile.CHROME_120
        }
        return FlowResource(serverName, pbkBytes, sidBytes, profile)
    }
}
