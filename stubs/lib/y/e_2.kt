// Stand-in for androidx.compose.foundation.lazy.LazyListScope as compiled code casts it: the scope of a
// LazyColumn, with items(count, key, contentType, itemContent) under its shrunk name (b). The item
// content gets a p0.p_2 around the real composer.
package y

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

class e_2(scope: LazyListScope) : LazyListScope by scope {
    @Suppress("UNCHECKED_CAST")
    fun b(count: Int, key: Function1<*, *>?, contentType: Function1<*, *>, itemContent: Function4<*, *, *, *, *>) =
        items(count, key as ((Int) -> Any)?, contentType as (Int) -> Any?) { index ->
            (itemContent as (LazyItemScope, Int, Composer, Int) -> Unit)(this, index, p0.p_2.wrap(currentComposer), 0)
        }
}
