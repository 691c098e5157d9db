// Stand-ins for animation-core names under invented names: an arc of an ArcSpline (ArcSpline.Arc is
// internal there: the mode and the time span and end points it joins) and the Animations list of
// FloatAnimationSpecs by index (internal there).
package motion

class ArcSegment(
    val mode: Int,
    val time1: Float,
    val time2: Float,
    val x1: Float,
    val y1: Float,
    val x2: Float,
    val y2: Float,
)


interface ViewHolderSource {
    fun get(index: Int): androidx.compose.animation.core.FloatAnimationSpec
}
