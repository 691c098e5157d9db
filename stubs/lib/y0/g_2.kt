// Stand-in for androidx.compose.runtime.saveable.SaveableStateHolder (the holder NavHost keeps) in the
// shape of its implementation (SaveableStateHolderImpl, private there), whose saved states (a) and
// registry holders (b) by key compiled Java code reads.
package y0

abstract class g_2 : androidx.compose.runtime.saveable.SaveableStateHolder {
    @JvmField val a = mutableMapOf<Any?, Map<String, List<Any?>>>()
    @JvmField val b = mutableMapOf<Any?, f_2>()
}
