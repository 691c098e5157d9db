// Stands in for kotlinx.coroutines.sync.Mutex (obfuscated name kc.c_2, whose unlock is named e).
package kc

import kotlinx.coroutines.sync.Mutex

interface c_2 : Mutex {
    fun e(owner: Any?) = unlock(owner)
}
