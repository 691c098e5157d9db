// Stand-in for an R8-merged class of top-level library functions: Drawable.toBitmap (R, androidx.core),
// Image(ImageBitmap) in its shrunk form (e, foundation; R8 dropped a parameter whose mask bit the one
// call sets), stringResource (P, compose-ui: it reads the configuration and the context's resources
// in the caller's scope, as the real one does), String.toMediaType (C, OkHttp) and the app's
// lvTextStyle with its default mask (I).
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package tc

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.drawable.toBitmap
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

object l_2 {
    @JvmStatic
    fun R(drawable: Drawable): Bitmap = drawable.toBitmap()

    @JvmStatic
    fun e(bitmap: i1.i, contentDescription: String?, modifier: Modifier?, dropped: Any?, composer: Composer, changed: Int, mask: Int) {
        val content: @Composable () -> Unit = {
            Image(bitmap.image, contentDescription, if (mask and 4 == 0) modifier ?: Modifier else Modifier)
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
    }

    @JvmStatic
    fun P(id: Int, composer: Composer): String {
        composer.consume(LocalConfiguration)
        return composer.consume(LocalContext).resources.getString(id)
    }

    @JvmStatic
    fun I(sizeSp: Int, weight: androidx.compose.ui.text.font.FontWeight?, letterSpacingSp: Double, mono: Boolean, mask: Int) =
        app.ui.support.UiSupport.textStyle(sizeSp, weight, letterSpacingSp, mono, mask).style

    @JvmStatic
    fun C(mediaType: String): MediaType = mediaType.toMediaType()
}
