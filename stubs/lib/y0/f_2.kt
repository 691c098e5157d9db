// Stand-in for the RegistryHolder of Compose's SaveableStateHolderImpl (private there): the key, the
// flag that says whether to keep the state, and the registry whose performSave gives the values
// (c.a()).
package y0

import androidx.compose.runtime.saveable.SaveableStateRegistry

class f_2(@JvmField val a: Any?, registry: SaveableStateRegistry) {
    @JvmField var b = true
    @JvmField val c = Registry(registry)

    class Registry(private val registry: SaveableStateRegistry) {
        fun a(): Map<String, List<Any?>> = registry.performSave()
    }
}
