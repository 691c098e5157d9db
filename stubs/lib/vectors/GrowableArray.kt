// Stand-in for androidx.compose.runtime.collection.MutableVector under an invented name; the
// function builds one over the given array, empty (as mutableVectorOf does).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package vectors

import androidx.compose.runtime.collection.MutableVector

typealias GrowableArray<T> = MutableVector<T>

fun <T> GrowableArray(content: Array<T?>): MutableVector<T> = MutableVector(content, 0)
