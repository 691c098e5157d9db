// Stands in for kotlinx.coroutines.CoroutineScope under an invented name.
package concurrent;

public interface CoroutineScope extends kotlinx.coroutines.CoroutineScope {
}
