// Stands in for kotlinx.coroutines.Dispatchers.IO under an invented name.
package scheduling

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object IoContext {
    val dispatcher: CoroutineDispatcher
        get() = Dispatchers.IO
}
