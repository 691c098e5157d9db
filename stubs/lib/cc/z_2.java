// Stands in for kotlinx.coroutines.CoroutineScope (obfuscated name cc.z_2).
package cc;

public interface z_2 extends kotlinx.coroutines.CoroutineScope {
}
