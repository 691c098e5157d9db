package m6

/** Hex text to bytes, as the outbound config writes user ids and short ids. */
object Crypto {
    fun hexToBytes(hex: String): ByteArray =
        ByteArray(hex.length / 2) { ((Character.digit(hex[2 * it], 16) shl 4) or Character.digit(hex[2 * it + 1], 16)).toByte() }
}
