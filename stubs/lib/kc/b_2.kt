// Stands in for kotlinx.coroutines.sync.MutexImpl.CancellableContinuationWithOwner (obfuscated name
// kc.b_2), a CancellableContinuation<Unit>; the class itself is internal to the library.
package kc

import kotlinx.coroutines.CancellableContinuation

typealias b_2 = CancellableContinuation<Unit>
