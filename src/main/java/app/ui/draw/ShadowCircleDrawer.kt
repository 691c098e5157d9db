/*
 * Draws a centred circle as large as the shorter side allows, through the platform canvas, so that
 * a Paint shadow layer can be applied.
 */
package app.ui.draw

import android.graphics.Paint


import h1.Sizes

import paint.CanvasUtils
import paint.GraphicsUtils

import k1.DrawScope


public final class ShadowCircleDrawer(
	public final val radius: Float,
	public final val color: Long
) : (Any?) -> Any? {

	override fun invoke(receiver: Any?): Any? {
		val scope: DrawScope = receiver as DrawScope
		val circleRadius: Float = Sizes.minDimension(scope.getSize()) / 2.0F
		val centerX: Float = Sizes.width(scope.getSize()) / 2.0F
		val centerY: Float = Sizes.height(scope.getSize()) / 2.0F
		val paint: Paint = GraphicsUtils.createPaint().nativePaint as Paint
		paint.setAntiAlias(true)
		// Color 0 makes the fill itself transparent. The shadow has no offset, uses radius
		// converted by toPx as its blur, and takes its tint from color.
		paint.setColor(0)
		paint.setShadowLayer(scope.toPx(radius), 0.0F, 0.0F, GraphicsUtils.toArgb(color))
		CanvasUtils.nativeCanvas(scope.getDrawContext().getCanvas()).drawCircle(centerX, centerY, circleRadius, paint)
		return Unit
	}

}
