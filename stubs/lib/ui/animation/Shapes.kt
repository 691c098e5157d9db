// Stand-ins for Compose animation internals under the shrunk names of this package (shape only where
// the real members are internal): AnimatedContentTransitionScopeImpl (m_2: content alignment, the
// measured size state c, the target sizes d), EnterExitState (u_2), the enter and exit transition
// data (c0_2, d0_2, k0), the enter/exit modifier's parameters (v_2), the InvalidSize marker (r_2), the
// default spring of the transform-origin animation (s_2.j), and the lambdas the compiled layout code
// builds: the content placement (f_2), the enter/exit specs and targets (w_2) and the layer placement
// (z_2).
@file:Suppress("UNCHECKED_CAST")

package ui.animation

import androidx.collection.MutableScatterMap
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.TransformOrigin
import y1.m0_2

abstract class m_2(@JvmField val c: MutableState<Any?>) {
    @JvmField val d = TargetSizes()

    abstract val alignment: b1.g_2

    class TargetSizes {
        private val sizes = MutableScatterMap<Any?, Any?>()

        fun g(key: Any?) = sizes.remove(key)
    }
}

enum class u_2 { PreEnter, Visible, PostExit }

open class k0

abstract class c0_2 {
    abstract fun spec(kind: Int, state: Any?, exit: d0_2): Any?

    abstract fun transformOrigin(state: Any?, exit: d0_2): TransformOrigin?
}

abstract class d0_2 {
    @JvmField var a_2: k0? = null
}

class v_2(
    @JvmField val a: s.h1_2?,
    @JvmField val b: s.h1_2?,
    @JvmField val c: s.l1_2,
    @JvmField val d: c0_2,
    @JvmField val e: d0_2,
    @JvmField val f: s.h1_2?,
)

class r_2 {
    companion object {
        @JvmField val a_2: Long = (Int.MIN_VALUE.toLong() shl 32) or (Int.MIN_VALUE.toLong() and 0xffffffffL)
    }
}

class s_2 {
    companion object {
        @JvmField val j: (Any?) -> Any? = { spring<TransformOrigin>() }
    }
}

class f_2(private val placeables: Array<m0_2?>, private val policy: ChildMeasurePolicy, private val width: Int, private val height: Int) :
    (Any?) -> Unit {
    override fun invoke(scope: Any?) {
        for (placeable in placeables) {
            if (placeable == null) continue
            val offset = policy.owner.alignment.a(y7.a.c(placeable.f, placeable.g), y7.a.c(width, height), v2.k_2.Ltr)
            placeable.place(scope, (offset shr 32).toInt(), offset.toInt())
        }
    }
}

class w_2(private val enter: c0_2, private val exit: d0_2, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? = enter.spec(kind, state, exit)
}

class z_2(
    private val placeable: m0_2,
    private val offset: Long,
    @Suppress("UNUSED_PARAMETER") zIndex: Long,
    private val layerBlock: Function1<*, *>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (Any?) -> Unit {
    override fun invoke(scope: Any?) = placeable.placeWithLayer(scope, offset, layerBlock)
}
