// Stand-in for androidx.compose.ui.graphics.AndroidImageBitmap, built from a Bitmap; image is the real
// ImageBitmap (Compose draws only its own AndroidImageBitmap, so the stand-ins hand on image).
package i1

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

class i(bitmap: Bitmap) {
    @JvmField
    val image: ImageBitmap = bitmap.asImageBitmap()
}
