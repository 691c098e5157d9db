// Stands in for kotlinx.coroutines.Dispatchers.IO under an invented name.
package scheduling

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CoroutineDispatchers {
    val io: CoroutineDispatcher
        get() = Dispatchers.IO
}
