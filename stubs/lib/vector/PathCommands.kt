// Stand-in for androidx.compose.ui.graphics.vector.PathBuilder under the names CustomRuleEntriesContent
// uses; nodes holds the nodes.
package vector

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

/**
 * The int argument is ignored; Compose's PathBuilder takes no constructor argument.
 */
class PathCommands(@Suppress("UNUSED_PARAMETER") unused: Int) {
    private val path = PathBuilder()

    @JvmField
    val nodes: List<PathNode> = path.nodes

    fun moveTo(x: Float, y: Float) = path.moveTo(x, y)
    fun lineTo(x: Float, y: Float) = path.lineTo(x, y)
    fun horizontalLineBy(dx: Float) = path.horizontalLineToRelative(dx)
    fun verticalLineBy(dy: Float) = path.verticalLineToRelative(dy)
    fun close() = path.close()
}
