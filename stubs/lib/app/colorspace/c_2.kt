// Stand-ins for Compose's colorspace classes under the shrunk names the Connector code uses, each
// wrapping the real one: ColorSpace (c_2: model b, id c, toXy d, toZ e, xyzaToColor f), Rgb (q_2:
// white point d), WhitePoint (s_2: toXyz a), ColorModel (b_2: Rgb a, equality a), the D50 adaptation
// (j_2: adapt a, D50 in XYZ e), ColorSpaces (d_2: Srgb c, Oklab t) and Connector.identity (e_2).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.colorspace

import androidx.compose.ui.graphics.colorspace.ColorModel
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.Illuminant
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.graphics.colorspace.WhitePoint
import androidx.compose.ui.graphics.colorspace.adapt

open class c_2(@JvmField val space: androidx.compose.ui.graphics.colorspace.ColorSpace) {
    @JvmField val b: Long = space.model.packedValue
    @JvmField val c: Int = space.id

    fun d(r: Float, g: Float, b: Float): Long = space.toXy(r, g, b)

    fun e(r: Float, g: Float, b: Float): Float = space.toZ(r, g, b)

    fun f(x: Float, y: Float, z: Float, a: Float, colorSpace: c_2): Long =
        space.xyzaToColor(x, y, z, a, colorSpace.space).value.toLong()

    companion object {
        fun of(space: androidx.compose.ui.graphics.colorspace.ColorSpace): c_2 = if (space is Rgb) q_2(space) else c_2(space)
    }
}

open class q_2(@JvmField val rgb: Rgb) : c_2(rgb) {
    @JvmField val d = s_2(rgb.whitePoint)
}

class s_2(private val whitePoint: WhitePoint) {
    fun a(): FloatArray = whitePoint.toXyz()
}

object b_2 {
    @JvmField val a: Long = ColorModel.Rgb.packedValue

    @JvmStatic
    fun a(first: Long, second: Long): Boolean = first == second
}

object j_2 {
    @JvmField val e: FloatArray = Illuminant.D50Xyz

    @JvmStatic
    fun a(space: c_2): c_2 = c_2.of(space.space.adapt(Illuminant.D50))
}

object d_2 {
    @JvmField val c: c_2 = c_2.of(ColorSpaces.Srgb)
    @JvmField val t: c_2 = c_2.of(ColorSpaces.Oklab)
}

class e_2(source: c_2, destination: c_2, kind: Int) : ColorTransform(source, destination, kind) {
    override fun convert(color: Long): Long = color
}
