// Stand-in for androidx.lifecycle.LifecycleCoroutineScope as the Java code names it: the scope.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

class p_2(@JvmField val scope: LifecycleCoroutineScope) : CoroutineScope by scope
