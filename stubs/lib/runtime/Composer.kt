// Stand-in for androidx.compose.runtime.Composer as the Java composables name it: the real
// interface, plus end(isNode) (the private ComposerImpl.end behind endReplaceGroup/endNode) and the
// shrunk names of the calls they make. p0.p_2 is the one class that implements it.
@file:Suppress("SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")

package runtime

interface Composer : androidx.compose.runtime.Composer {
    fun end(isNode: Boolean)
    fun B(): Boolean
    fun O()
    fun T(key: Int)
    fun K(): Any?
    fun d0(value: Any?)
    fun p(isNode: Boolean)
    fun f(value: Any?): Boolean
}
