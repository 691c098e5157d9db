/*
 * Holds drawing attributes and records which of them change. Each setter ignores a value equal to
 * the current one. Otherwise it stores the value and ORs a distinct bit into flags. Nothing here
 * clears flags.
 */
package paint

import units.FloatSource
import units.TextureSource

public class BrushStyle : FloatSource {
    @JvmField public var sourceRef: FloatSource? = null
    @JvmField public var borderRef: TextureSource? = null
    @JvmField public var cornerRadius: Float = 0f
    @JvmField public var fontSize: Float = 0f
    @JvmField public var lineHeight: Float = 0f
    @JvmField public var letterSpacing: Float = 0f
    @JvmField public var wordSpacing: Float = 0f
    @JvmField public var color: Long = 0L
    @JvmField public var glowColor: Long = 0L
    @JvmField public var shadowRadius: Long = 0L
    @JvmField public var shadow: LayerShape? = null
    @JvmField public var overlay: Boolean = false
    @JvmField public var pack: Long = 0L
    @JvmField public var outline: LayerOutline? = null

    // Each setter sets its own bit here when the value changes.
    @JvmField public var flags: Int = 0

    /**
     * Both scale methods delegate to sourceRef and throw NullPointerException if it was never set.
     */
    public override fun primaryScale(): Float = sourceRef!!.primaryScale()

    public override fun secondaryScale(): Float = sourceRef!!.secondaryScale()

    /**
     * Bits set by each setter: setWidth 1 (fontSize), setHeight 2 (lineHeight), setRadius 4,
     * setElevation 32 (letterSpacing), setColor 64, setSecondaryColor 128, setBlurRadius 4096,
     * setColorFilter 8192, setEnabled 16384 (overlay).
     */
    public fun setRadius(v: Float) {
        if (cornerRadius == v) return
        flags = flags or 4
        cornerRadius = v
    }

    public fun setColor(v: Long) {
        // Colors are compared through BasicColors.same, and shadowRadius through LongUtils.same,
        // rather than with plain equality.
        if (BasicColors.same(color, v)) return
        flags = flags or 64
        color = v
    }

    public fun setEnabled(v: Boolean) {
        if (overlay != v) {
            flags = flags or 16384
            overlay = v
        }
    }

    public fun setWidth(v: Float) {
        if (fontSize == v) return
        flags = flags or 1
        fontSize = v
    }

    public fun setHeight(v: Float) {
        if (lineHeight == v) return
        flags = flags or 2
        lineHeight = v
    }

    public fun setElevation(v: Float) {
        if (letterSpacing == v) return
        flags = flags or 32
        letterSpacing = v
    }

    public fun setColorFilter(v: LayerShape?) {
        if (shadow == v) return
        flags = flags or 8192
        shadow = v
    }

    public fun setSecondaryColor(v: Long) {
        if (BasicColors.same(glowColor, v)) return
        flags = flags or 128
        glowColor = v
    }

    public fun setBlurRadius(v: Long) {
        if (LongUtils.same(shadowRadius, v)) return
        flags = flags or 4096
        shadowRadius = v
    }
}
