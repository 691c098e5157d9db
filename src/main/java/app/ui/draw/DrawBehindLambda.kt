/*
 * Acts as a lambda whose kind chooses the work. Kind 0 scales and fades a graphics layer, and any
 * other kind paints a circle near the top-right corner.
 */
package app.ui.draw

import app.theme.AppColors

import com.google.android.gms.internal.play_billing.Offsets


import h1.Sizes

import paint.Colors
import paint.LayerScope

import k1.DrawScope
import k1.DrawStyles

import p0.State


public class DrawBehindLambda(
	public final val kind: Int,
	public final val source: Any,
	public final val pressed: Boolean
) : (Any?) -> Any? {

	override fun invoke(receiver: Any?): Any? {
		return when (kind) {
			0 -> {
				val state: State = this.source as State
				val layer: LayerScope = receiver as LayerScope
				// Both axes use the same state value, and alpha falls to 0.5 when pressed is
				// false.
				layer.setScaleX((state.getValue() as Number).toFloat())
				layer.setScaleY((state.getValue() as Number).toFloat())
				layer.setAlpha(if (pressed) 1.0F else 0.5F)
				Unit
			}
			else -> {
				val colors: AppColors = this.source as AppColors
				val scope: DrawScope = receiver as DrawScope
				val radius: Float = scope.toPx(60.0F)
				val width: Float = Sizes.width(scope.getSize())
				val inset: Float = 26.0F
				// The centre sits 26 in from the right and top edges. For example, if toPx doubles
				// its input and the width is 400, the centre is (348, 52) and the radius is 120.
				val center: Long = Offsets.pack(width - scope.toPx(inset), scope.toPx(inset))
				if (pressed) {
					// 120: bit mask of the parameters left at their defaults
					DrawScope.drawCircleDefault(scope, Colors.copyWithAlpha(0.12F, Colors.BASE_COLOR), radius, center, null, 120)
				}
				else {
					scope.drawCircle(colors.brush(), radius, center, DrawStyles.FILL)
				}
				Unit
			}
		}
	}

}
