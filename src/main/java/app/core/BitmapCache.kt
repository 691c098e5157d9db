/*
 * LRU cache of bitmaps keyed by Int, sized by total bitmap bytes rather than entry count.
 */
package app.core

import android.graphics.Bitmap
import android.util.LruCache

class BitmapCache(maxSize: Int) : LruCache<Int, Bitmap>(maxSize) {
    override fun sizeOf(key: Int, value: Bitmap): Int = value.byteCount
}
