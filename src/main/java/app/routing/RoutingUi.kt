package app.routing

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import java.io.File

object RoutingUi {
    /** True on a TV (leanback) device. */
    @JvmStatic
    fun isTelevision(context: Context): Boolean {
        val uiMode = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        return uiMode?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    /** Writes [text] to [file] in UTF-8 (kotlin.io's writeText, which the shrinker placed here). */
    @JvmStatic
    fun writeTextToFile(file: File, text: String) = file.writeText(text)
}
