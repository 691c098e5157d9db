// Stands in for kotlinx.coroutines.flow.MutableStateFlow under an invented name. updateState is the
// library's internal compare-and-set, where a null expected state sets the value unconditionally.
package flow

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
interface SharedValueFlow : MutableStateFlow<Any?> {
    fun subscriptionCount(): StateFlow<Int> = subscriptionCount

    fun updateState(expectedState: Any?, newState: Any?): Boolean {
        if (expectedState == null) {
            value = newState
            return true
        }
        return compareAndSet(expectedState, newState)
    }
}
