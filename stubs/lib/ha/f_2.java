// Stands in for kotlin.collections.IndexedValue (obfuscated name ha.f_2). It is only named as the
// type of a field that a suspend function's state machine would fill.
package ha;

public final class f_2 {
    private f_2() {
    }
}
