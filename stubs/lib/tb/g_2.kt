// Stands in for kotlin.jvm.functions.Function4 (obfuscated name tb.g_2), whose invoke is named f; the
// callers invoke it as a suspend function of three arguments.
package tb

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

interface g_2 : Function4<Any?, Any?, Any?, Any?, Any?> {
    suspend fun f(p1: Any?, p2: Any?, p3: Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { invoke(p1, p2, p3, it) }
}
