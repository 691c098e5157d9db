// Stand-in for kotlin.jvm.internal.ArrayIterator (shrunk name rb.a) as the merged Sequence lambdas of
// app.iterators.IteratorSource build it: the iterator of the array the source holds
// (Array.asSequence).
package rb

import app.iterators.IteratorSource

class a(source: IteratorSource) : Iterator<Any?> by (source.source as Array<*>).iterator()
