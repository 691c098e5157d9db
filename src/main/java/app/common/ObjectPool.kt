package app.common

import android.content.Context
import app.vpn.BigEndianBuffer

/**
 * Loads a shared resource once per process. Kind 16 is the geo-IP database, the asset geoip.dat:
 * "GEO1", the record count (u32), then records of start and end address (u32 each) and a
 * two-letter country tag (u16), sorted by start, all big-endian. A missing or malformed file
 * leaves no database, and geo-IP rules then match nothing.
 */
class ObjectPool(val kind: Int) {
    @Synchronized
    fun load(context: Context): BigEndianBuffer? {
        if (BigEndianBuffer.initialized) return BigEndianBuffer.instance
        val db = try {
            val data = context.assets.open(ASSET).use { it.readBytes() }
            val count = ((data[4].toLong() and 0xff) shl 24 or ((data[5].toLong() and 0xff) shl 16) or
                ((data[6].toLong() and 0xff) shl 8) or (data[7].toLong() and 0xff)).toInt()
            if (String(data, 0, 4, Charsets.US_ASCII) == MAGIC && count >= 0 && data.size == 8 + count * 10) BigEndianBuffer(data, count)
            else null
        } catch (t: Throwable) {
            null
        }
        BigEndianBuffer.instance = db
        BigEndianBuffer.initialized = true
        return db
    }

    private companion object {
        const val ASSET = "geoip.dat"
        const val MAGIC = "GEO1"
    }
}
