// Stand-in for the iterator of kotlin.sequences.FilteringSequence (internal there): the elements of
// the source for which the predicate gives inverted (FilteringSequence's sendWhen).
package app.iterators

@Suppress("UNCHECKED_CAST")
class TransformedSequenceIterator(sequence: TransformedSequence) : Iterator<Any?> by (
    if (sequence.inverted) sequence.source.filter(sequence.transform as (Any?) -> Boolean)
    else sequence.source.filterNot(sequence.transform as (Any?) -> Boolean)
).iterator()
