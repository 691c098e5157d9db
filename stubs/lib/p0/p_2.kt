// Stand-in for the shrunk androidx.compose.runtime.Composer (ComposerImpl) that compiled composables
// cast their composer argument to. It wraps the real Composer and hands every call on to it; the
// letters are the shrunk names of the calls. wrap() is applied wherever a real composer reaches code
// that casts (x0.a, composables.ComposableLambda and the composable stand-ins do it); real() unwraps
// before a real composable is called.
@file:Suppress("SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package p0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap

class p_2 private constructor(@JvmField val composer: Composer) : runtime.Composer, Composer by composer {
    val O: Boolean get() = composer.inserting
    val P: Int get() = composer.compoundKeyHash

    override fun B(): Boolean = composer.skipping
    override fun O() = composer.skipToGroupEnd()
    override fun T(key: Int) = composer.startReplaceGroup(key)
    override fun K(): Any? = composer.rememberedValue()
    override fun d0(value: Any?) = composer.updateRememberedValue(value)
    override fun p(isNode: Boolean) = end(isNode)
    override fun f(value: Any?): Boolean = composer.changed(value)
    fun h(value: Any?): Boolean = composer.changedInstance(value)
    fun d(value: Int): Boolean = composer.changed(value)
    fun m(): CompositionLocalMap = composer.currentCompositionLocalMap
    fun X() = composer.startReusableNode()
    fun <T> l(factory: () -> T) = composer.createNode(factory)
    fun g0() = composer.useNode()
    fun <T> k(local: CompositionLocal<T>): T = composer.consume(local)
    fun startGroup(key: Int) = composer.startReplaceGroup(key)
    fun endGroup(isNode: Boolean) = end(isNode)

    // Overridden so that callers reading a local through this class need no InternalComposeApi opt-in.
    override fun <T> consume(key: CompositionLocal<T>): T = composer.consume(key)

    override fun end(isNode: Boolean) = if (isNode) composer.endNode() else composer.endReplaceGroup()

    companion object {
        @JvmStatic
        fun wrap(composer: Composer): p_2 = composer as? p_2 ?: p_2(composer)

        @JvmStatic
        fun real(composer: Composer): Composer = (composer as? p_2)?.composer ?: composer
    }
}
