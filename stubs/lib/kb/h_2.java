// Stands in for kotlin.coroutines.CoroutineContext (obfuscated name kb.h_2).
package kb;

public interface h_2 extends kotlin.coroutines.CoroutineContext {
}
