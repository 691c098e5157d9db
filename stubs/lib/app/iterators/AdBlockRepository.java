// Stands in for kotlin.sequences.DropTakeSequence under an invented name (slice is its take/drop).
package app.iterators;

public interface AdBlockRepository extends BrowserProfile {
    BrowserProfile slice(int count);
}
