package paint

import android.graphics.Shader
import app.error.DrawContext
import geometry.SizeUtils

public abstract class CachedShaderBrush : PaintBrush() {
    @JvmField public var cachedShader: Shader? = null
    @JvmField public var lastSize: Long = 0x7FC00000_7FC00000L

    public final override fun applyPaint(alpha: Float, size: Long, drawContext: DrawContext) {
        val paint = drawContext.nativePaint
        var shader = cachedShader
        // Rebuild only when nothing is cached or the size changed. An empty size drops the cache,
        // so the next non-empty size builds a fresh shader.
        if (shader == null || !SizeUtils.sameSize(lastSize, size)) {
            if (SizeUtils.isEmpty(size)) {
                shader = null
                cachedShader = null
                lastSize = 0x7FC00000_7FC00000L
            } else {
                val newShader = createShader(packedValue = size)
                shader = newShader
                cachedShader = newShader
                lastSize = size
            }
        }
        val color = PaintBrush.colorFromArgb(paint.color)
        if (!BasicColors.same(color, BasicColors.BASE)) {
            drawContext.applyColor(BasicColors.BASE)
        }
        // Each apply call is skipped when the paint already holds that value.
        if (drawContext.currentShader != shader) {
            drawContext.applyShader(shader)
        }
        // Paint alpha is 0..255, so 255 equals 1.0f. 128 gives about 0.502, and only an exact
        // match skips applyAlpha.
        if ((paint.alpha).toFloat() / 255.0f == alpha) return
        drawContext.applyAlpha(alpha)
    }

    public abstract fun createShader(packedValue: Long): Shader
}
