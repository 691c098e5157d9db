// Stands in for kotlin.text's hexToByteArray under an invented name.
package m6

object Crypto {
    @OptIn(ExperimentalStdlibApi::class)
    fun hexToBytes(hex: String): ByteArray = hex.hexToByteArray()
}
