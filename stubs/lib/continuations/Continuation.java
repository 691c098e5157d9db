// Stands in for kotlin.coroutines.Continuation under an invented name.
package continuations;

public interface Continuation extends kotlin.coroutines.Continuation<Object> {
}
