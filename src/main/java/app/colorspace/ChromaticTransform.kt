/*
 * Converts packed colours from one colour space to another through one 3×3 matrix that is built
 * once, when the object is created. The matrix joins the source's toXyz to the target's fromXyz.
 * When the two white points differ, it also applies Bradford adaptation to D50 on each side whose
 * white point is not already D50. convert linearizes the source channels, applies the matrix,
 * re-encodes them with the target's gamma and passes alpha through unchanged.
 */
package app.colorspace

import paint.BrushBase
import paint.ColorUtils

internal class ChromaticTransform(
    val source: ColorSpace,
    val target: ColorSpace,
) : ColorTransform(
    target,
    source,
    target,
    null,
) {
    /**
     * The white-point checks run only here, at construction, so each convert call just reads the
     * finished matrix.
     */
    val matrix = run {
        val adaptation = ChromaticAdaptation.Bradford
        val adaptationMatrix = adaptation.matrix

        val srcWhitePoint = source.whitePoint
        var transform = source.toXyz

        val dstWhitePoint = target.whitePoint
        var inverseTransform = target.fromXyz

        // With equal white points no adaptation is needed, so the result is simply target.fromXyz
        // times source.toXyz.
        when {
            BrowserProfile.whitePointsEqual(
                srcWhitePoint,
                dstWhitePoint
            ) -> {
                BrowserProfile.multiply(
                    inverseTransform,
                    transform
                )
            }

            else -> {
                val srcXyz = srcWhitePoint.toXyz()
                val dstXyz = dstWhitePoint.toXyz()
                val illuminantD50 = BrowserProfile.illuminantD50
                // Only a non-D50 source is adapted; a D50 source keeps its plain toXyz.
                if (!BrowserProfile.whitePointsEqual(
                        srcWhitePoint,
                        illuminantD50
                    )
                ) {
                    transform = BrowserProfile.multiply(
                        BrowserProfile.chromaticAdaptation(
                            adaptationMatrix,
                            srcXyz,
                            BrowserProfile.d50Xyz.copyOf(3)
                        ),
                        source.toXyz
                    )
                }

                if (!BrowserProfile.whitePointsEqual(
                        dstWhitePoint,
                        illuminantD50
                    )
                ) {
                    // The target side adapts target.toXyz to D50 and inverts the product, so
                    // target.fromXyz is used as it is only when the target white point is already
                    // D50.
                    inverseTransform = BrowserProfile.inverse(
                        BrowserProfile.multiply(
                            BrowserProfile.chromaticAdaptation(
                                adaptationMatrix,
                                dstXyz,
                                BrowserProfile.d50Xyz.copyOf(3)
                            ),
                            target.toXyz
                        )
                    )
                }
                BrowserProfile.multiply(
                    inverseTransform,
                    transform
                )
            }
        }
    }

    override fun convert(color: Long): Long {
        val r = ColorUtils.red(color)
        val g = ColorUtils.green(color)
        val b = ColorUtils.blue(color)
        val a = ColorUtils.alpha(color)

        val source = source
        val r0 = source.linearize.evaluate(r.toDouble()).toFloat()
        val g0 = source.linearize.evaluate(g.toDouble()).toFloat()
        val b0 = source.linearize.evaluate(b.toDouble()).toFloat()

        val m = matrix

        // The matrix is read by columns: entries 0, 3 and 6 weight r0, g0 and b0 for x, so with an
        // identity matrix x equals r0.
        val x = r0 * m[0] + g0 * m[3] + b0 * m[6]
        val y = r0 * m[1] + g0 * m[4] + b0 * m[7]
        val z = r0 * m[2] + g0 * m[5] + b0 * m[8]

        val target = target

        return BrushBase.color(
            target.gamma.evaluate(x.toDouble()).toFloat(),
            target.gamma.evaluate(y.toDouble()).toFloat(),
            target.gamma.evaluate(z.toDouble()).toFloat(),
            a,
            target
        )
    }
}
