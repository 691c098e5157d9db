// Stands in for kotlinx.coroutines.DisposableHandle (obfuscated name cc.m0_2, whose dispose is
// named a).
package cc

import kotlinx.coroutines.DisposableHandle

interface m0_2 : DisposableHandle {
    fun a() = dispose()
}
