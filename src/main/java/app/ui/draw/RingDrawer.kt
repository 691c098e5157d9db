/*
 * Draws a progress ring: a full track circle in backgroundColor, then a 90-degree arc in
 * progressColor. The arc's start angle is read from the progress state on every draw.
 */
package app.ui.draw

import com.google.android.gms.internal.play_billing.Offsets


import h1.Sizes

import k1.DrawScope
import k1.StrokeStyle

import p0.State

import s.AnimatedState

import s1.SizeFactory


public final class RingDrawer(
	public final val backgroundColor: Long,
	public final val progressColor: Long,
	progress: AnimatedState
) : (Any?) -> Any? {

	public final val progress: State = progress

	override fun invoke(receiver: Any?): Any? {
		val scope: DrawScope = receiver as DrawScope
		val strokePx: Float = scope.toPx(3.0F)
		val inset: Float = strokePx / 2.0F
		// Subtracting the stroke keeps the ring inside the bounds. For example, a 48-pixel box
		// with a 6-pixel stroke gives radius 21, and the arc's inset of 3 with a 42-by-42 size
		// puts it on that same circle.
		val radius: Float = (Sizes.minDimension(scope.getSize()) - strokePx) / 2.0F
		val trackStroke: StrokeStyle = StrokeStyle(strokePx, 0.0F, 0, 0, 30)
		DrawScope.drawCircleDefault(scope, backgroundColor, radius, 0L, trackStroke, 108)
		val startAngle: Float = (progress.getValue() as Number).toFloat()
		val topLeft: Long = Offsets.pack(inset, inset)
		val arcSize: Long = SizeFactory.of(Sizes.width(scope.getSize()) - strokePx, Sizes.height(scope.getSize()) - strokePx)
		val arcStroke: StrokeStyle = StrokeStyle(strokePx, 0.0F, 1, 0, 26)
		scope.drawArc(progressColor, startAngle, 90.0F, topLeft, arcSize, arcStroke)
		return Unit
	}

}
