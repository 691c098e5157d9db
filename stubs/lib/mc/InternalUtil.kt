// Stand-in for okhttp3.internal.Util (shrunk name mc.InternalUtil).
package mc

object InternalUtil {
    @JvmField
    val EMPTY_BYTE_ARRAY: ByteArray = okhttp3.internal.EMPTY_BYTE_ARRAY
}
