// Stand-ins for Compose's Density as compiled code names its getters (density is primaryScale,
// fontScale secondaryScale) and for an unidentified layer-scope reference (TextureSource) that is
// only stored.
package units

import androidx.compose.ui.unit.Density

interface FloatSource : Density {
    fun primaryScale(): Float

    fun secondaryScale(): Float

    override val density: Float get() = primaryScale()

    override val fontScale: Float get() = secondaryScale()
}

interface TextureSource
