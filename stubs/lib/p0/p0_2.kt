// Stand-in for the shrunk structuralEqualityPolicy() instance, the default policy of mutableStateOf.
package p0

import androidx.compose.runtime.structuralEqualityPolicy

object p0_2 {
    @JvmField
    val k = structuralEqualityPolicy<Any?>()
}
