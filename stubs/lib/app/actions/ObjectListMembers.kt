// androidx.collection's MutableObjectList contains (j) and add (c) under their shrunk names, for
// MultiCallback's end-of-apply listener case.
package app.actions

import androidx.collection.MutableObjectList

fun MutableObjectList<Any?>.j(element: Any?): Boolean = contains(element)

fun MutableObjectList<Any?>.c(element: Any?) = add(element)
