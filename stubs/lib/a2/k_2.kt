// Stand-in for androidx.compose.ui.node.ComposeUiNode.Companion: the node constructor and setters that
// compiled layouts hand to the composer (typed over Any, ComposeUiNode being internal to compose-ui).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package a2

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

object k_2 {
    @JvmField val b: j_2 = ComposeUiNode.Constructor
    @JvmField val d = ComposeUiNode.SetModifier as Any.(Modifier) -> Unit
    @JvmField val e = ComposeUiNode.SetResolvedCompositionLocals as Any.(CompositionLocalMap) -> Unit
    @JvmField val f = ComposeUiNode.SetMeasurePolicy as Any.(MeasurePolicy) -> Unit
    @JvmField val g = ComposeUiNode.SetCompositeKeyHash as i
}
