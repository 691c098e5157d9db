// Internal members of library classes (Compose's Modifier.Node, DelegatingNode, FocusTargetNode,
// SemanticsNode, SemanticsConfiguration, MutableVector and WhitePoint, androidx.collection's hash tables,
// navigation-compose's ComposeNavigator) for the extension properties that give them their invented
// names in the packages of their callers (app.drag, app.runner, app.tasks, app.dispatch,
// r4, app.colorspace).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package node

import androidx.collection.IntObjectMap
import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusTargetModifierNode
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.navigation.compose.ComposeNavigator

object NodeMembers {
    fun kindSet(node: Modifier.Node) = node.kindSet
    fun childKindSet(node: Modifier.Node) = node.aggregateChildKindSet
    fun child(node: Modifier.Node) = node.child
    fun delegate(node: DelegatingNode) = node.delegate
    /**
     * The cast throws ClassCastException for a FocusTargetModifierNode that is not a
     * FocusTargetNode.
     */
    fun invalidateFocus(node: FocusTargetModifierNode) = (node as FocusTargetNode).invalidateFocus()
    fun elements(set: MutableScatterSet<*>): Array<Any?> = set.elements
    fun metadata(set: MutableScatterSet<*>): LongArray = set.metadata
    fun keys(map: IntObjectMap<*>): IntArray = map.keys
    fun values(map: IntObjectMap<*>): Array<Any?> = map.values
    fun metadata(map: IntObjectMap<*>): LongArray = map.metadata
    fun metadata(map: MutableScatterMap<*, *>): LongArray = map.metadata
    @Suppress("UNCHECKED_CAST")
    fun keys(map: MutableScatterMap<*, *>): Array<Any?> = map.keys as Array<Any?>
    fun values(map: MutableScatterMap<*, *>): Array<Any?> = map.values
    fun removeValueAt(map: MutableScatterMap<Any?, Any?>, index: Int) = map.removeValueAt(index)
    fun findInsertIndex(map: MutableScatterMap<Any?, Any?>, key: Any?) = map.findInsertIndex(key)
    fun props(config: SemanticsConfiguration) = config.props
    fun whitePointXyz(whitePoint: androidx.compose.ui.graphics.colorspace.WhitePoint): FloatArray = whitePoint.toXyz()
    fun isPop(navigator: ComposeNavigator): State<Boolean> = navigator.isPop
    fun unmergedConfig(node: SemanticsNode) = node.unmergedConfig
    fun content(vector: MutableVector<*>): Array<*> = vector.content
}
