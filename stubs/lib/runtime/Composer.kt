// Stand-in for androidx.compose.runtime.Composer as the decompiled Java composables name it: the real
// interface plus end(isNode), the private ComposerImpl.end that endReplaceGroup/endNode call.
// p0.p_2 is the one class that implements it.
@file:Suppress("SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")

package runtime

interface Composer : androidx.compose.runtime.Composer {
    fun end(isNode: Boolean)
}
