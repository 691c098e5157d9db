// Stand-in for androidx.compose.foundation.lazy.LazyListScope as compiled code casts it: the scope of a
// LazyColumn, with items(count, key, contentType, itemContent) under its shrunk name (b).
package y

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer

class e_2(scope: LazyListScope) : LazyListScope by scope {
    @Suppress("UNCHECKED_CAST")
    fun b(count: Int, key: Function1<*, *>?, contentType: Function1<*, *>, itemContent: x0.a) =
        items(count, key as ((Int) -> Any)?, contentType as (Int) -> Any?) { index ->
            itemContent.invoke(this, index, currentComposer, 0)
        }
}
