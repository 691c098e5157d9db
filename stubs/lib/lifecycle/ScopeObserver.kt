// Stand-in for androidx.lifecycle's LifecycleCoroutineScopeImpl (internal there): a coroutine scope
// tied to a lifecycle, which observes that lifecycle once registered.
package lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

abstract class ScopeObserver(val lifecycle: Lifecycle) : LifecycleEventObserver
