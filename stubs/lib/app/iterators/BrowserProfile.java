// Stands in for kotlin.sequences.Sequence under an invented name.
package app.iterators;

public interface BrowserProfile extends kotlin.sequences.Sequence<Object> {
}
