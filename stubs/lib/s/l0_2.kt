// Stand-in for androidx.compose.foundation.MutatorMutex's state: the current mutator (a) and the lock
// the mutations take in turn (b).
package s

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.sync.Mutex

class l0_2 {
    @JvmField
    val a = AtomicReference<k0?>(null)

    @JvmField
    val b = Mutex()
}
