package images

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/** Support attachments: at most 1600 px on the longest side, as JPEG. */
object ImageCompression {
    private const val MAX_SIDE = 1600

    /** [width] × [height] scaled down, keeping the aspect, so the longest side is at most 1600. */
    fun targetSize(width: Int, height: Int): Pair<Int, Int> {
        val longest = maxOf(width, height)
        if (longest <= MAX_SIDE) return width to height
        val scale = MAX_SIDE.toDouble() / longest
        return maxOf(1, Math.round(width * scale).toInt()) to maxOf(1, Math.round(height * scale).toInt())
    }

    fun compress(bitmap: Bitmap): ByteArrayOutputStream =
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }

    fun toBytes(out: ByteArrayOutputStream): ByteArray = out.toByteArray()
}
