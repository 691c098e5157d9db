// Stand-in for the shrunk LifecycleEventObserver lambda class that runs its action when the owner is
// resumed (kind 1).
package q4

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class k_2(private val action: () -> Unit, private val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (kind == 1 && event == Lifecycle.Event.ON_RESUME) action()
    }
}
