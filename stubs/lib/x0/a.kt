// Stand-in for androidx.compose.runtime.internal.ComposableLambdaImpl, the object compiled code keeps a
// composable lambda in. It hands on to a real ComposableLambdaImpl (restart scope, tracking) whose
// block passes the app's compiled block a p0.p_2 around the real composer, which the block casts to.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")

package x0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import kotlin.jvm.internal.FunctionBase

open class a(key: Int, block: Any?, tracked: Boolean) :
    Function2<Any?, Any?, Any?>, Function3<Any?, Any?, Any?, Any?>, Function4<Any?, Any?, Any?, Any?, Any?> {
    private val impl = ComposableLambdaImpl(key, tracked, adapt(block))

    fun update(block: Any?) = impl.update(adapt(block))

    override fun invoke(c: Any?, changed: Any?): Any? = impl.invoke(real(c), changed as Int)

    override fun invoke(p1: Any?, c: Any?, changed: Any?): Any? = impl.invoke(p1, real(c), changed as Int)

    override fun invoke(p1: Any?, p2: Any?, c: Any?, changed: Any?): Any? = impl.invoke(p1, p2, real(c), changed as Int)

    fun c(p1: Any?, c: Composer, changed: Int): Any? = invoke(p1, c, changed)

    // One class per arity: a cast to a function type checks the first FunctionN an object implements.
    // The block is cast when invoked, as the real ComposableLambdaImpl casts it.
    private data class Block2(val block: Any?) : Function2<Any?, Any?, Any?> {
        override fun invoke(c: Any?, changed: Any?) = (block as Function2<Any?, Any?, Any?>)(wrap(c), changed)
    }

    private data class Block3(val block: Any?) : Function3<Any?, Any?, Any?, Any?> {
        override fun invoke(p1: Any?, c: Any?, changed: Any?) = (block as Function3<Any?, Any?, Any?, Any?>)(p1, wrap(c), changed)
    }

    private data class Block4(val block: Any?) : Function4<Any?, Any?, Any?, Any?, Any?> {
        override fun invoke(p1: Any?, p2: Any?, c: Any?, changed: Any?) =
            (block as Function4<Any?, Any?, Any?, Any?, Any?>)(p1, p2, wrap(c), changed)
    }

    private companion object {
        fun real(c: Any?) = p0.p_2.real(c as Composer)

        fun wrap(c: Any?) = p0.p_2.wrap(c as Composer)

        fun adapt(block: Any?): Any = when (if (block is FunctionBase<*>) block.arity else if (block is Function4<*, *, *, *, *>) 4 else if (block is Function3<*, *, *, *>) 3 else 2) {
            4 -> Block4(block)
            3 -> Block3(block)
            else -> Block2(block)
        }
    }
}
