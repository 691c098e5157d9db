package app.colorspace


/**
 * Wraps a colour space's transfer functions as an untyped function. The input must be a Number.
 * Decode clamps its input and encode clamps its output, so the range-side value always stays
 * within range.
 */
internal class ConverterFunction(
    val colorSpace: ColorSpace,
    val mode: Int,
) : (Any?) -> Any? {
    // Mode 0 decodes, any other mode encodes.
    override fun invoke(p1: Any?): Any? = when (mode) {
        0    -> __toEOTF(p1)
        else -> __toOETF(p1)
    }

    private fun __toOETF(v: Any?): Any = encode((v as Number).toDouble())

    private fun __toEOTF(v: Any?): Any = decode((v as Number).toDouble())

    /**
     * Clamps the value to the colour space's range, then applies its decode function.
     */
    private fun decode(v: Double): Double = colorSpace.decode.evaluate(v.coerceIn(colorSpace.rangeMin, colorSpace.rangeMax))

    /**
     * Applies the colour space's encode function, then clamps the result to its range.
     */
    private fun encode(v: Double): Double = colorSpace.encode.evaluate(v).coerceIn(colorSpace.rangeMin, colorSpace.rangeMax)
}
