package app.style

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * A [CharacterStyle] that applies a [DrawStyle] to the [TextPaint].
 *
 * [Fill] switches the paint to fill mode; [Stroke] switches it to stroke mode and
 * copies width, miter limit, join and cap onto the paint.
 */
class PaintStyleSpan(val style: DrawStyle) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(paint: TextPaint?) {
        // A null paint is left untouched; the span then has no effect.
        paint ?: return
        // Binding the style to a local lets each branch smart-cast it to Fill or Stroke.
        when (val s = style) {
            is Fill -> {
                // Only the paint mode changes here, so stroke width, join and cap set earlier on
                // the same paint are kept.
                paint.style = Paint.Style.FILL
            }

            is Stroke -> {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = s.width
                paint.strokeMiter = s.miter
                paint.strokeJoin = when (s.join) {
                    StrokeJoin.Round -> Paint.Join.ROUND
                    StrokeJoin.Bevel -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                paint.strokeCap = when (s.cap) {
                    StrokeCap.Round -> Paint.Cap.ROUND
                    // Butt and any other cap map to BUTT.
                    StrokeCap.Square -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // The Stroke's path effect is not carried over, and any path effect already on the
                // paint is cleared.
                paint.pathEffect = null
            }
        }
    }
}
