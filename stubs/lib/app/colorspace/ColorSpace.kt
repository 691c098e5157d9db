// Stand-ins for Compose's colorspace names as the Kotlin Connector code uses them: an Rgb color space
// (its white point, to and from XYZ matrices, transfer functions and range), the Bradford adaptation
// matrix, and the ColorSpaceKt helpers (white-point comparison, 3x3 multiply and inverse, chromatic
// adaptation, the D50 illuminant); the helpers are internal there (see node.NodeMembers).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.colorspace

import androidx.compose.ui.graphics.colorspace.Adaptation
import androidx.compose.ui.graphics.colorspace.Illuminant
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.graphics.colorspace.WhitePoint
import androidx.compose.ui.graphics.colorspace.chromaticAdaptation
import androidx.compose.ui.graphics.colorspace.compare
import androidx.compose.ui.graphics.colorspace.inverse3x3
import androidx.compose.ui.graphics.colorspace.mul3x3
import node.NodeMembers

fun interface Transfer {
    fun evaluate(x: Double): Double
}

open class ColorSpace(rgb: Rgb) : q_2(rgb) {
    val whitePoint: WhitePoint get() = rgb.whitePoint
    val toXyz: FloatArray get() = rgb.transform
    val fromXyz: FloatArray get() = rgb.inverseTransform
    val linearize = Transfer { rgb.eotf(it) }
    val gamma = Transfer { rgb.oetf(it) }
    val decode = linearize
    val encode = gamma
    val rangeMin: Double get() = rgb.getMinValue(0).toDouble()
    val rangeMax: Double get() = rgb.getMaxValue(0).toDouble()
}

object ChromaticAdaptation {
    object Bradford {
        val matrix: FloatArray = Adaptation.Bradford.transform
    }
}

object BrowserProfile {
    val illuminantD50: WhitePoint = Illuminant.D50
    val d50Xyz: FloatArray = Illuminant.D50Xyz

    fun whitePointsEqual(first: WhitePoint, second: WhitePoint): Boolean = compare(first, second)

    fun multiply(lhs: FloatArray, rhs: FloatArray): FloatArray = mul3x3(lhs, rhs)

    fun inverse(matrix: FloatArray): FloatArray = inverse3x3(matrix)

    fun chromaticAdaptation(matrix: FloatArray, srcWhitePoint: FloatArray, dstWhitePoint: FloatArray): FloatArray =
        androidx.compose.ui.graphics.colorspace.chromaticAdaptation(matrix, srcWhitePoint, dstWhitePoint)
}

fun WhitePoint.toXyz(): FloatArray = NodeMembers.whitePointXyz(this)
