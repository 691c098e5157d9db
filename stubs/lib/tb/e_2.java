// Stands in for kotlin.jvm.functions.Function2 (obfuscated name tb.e_2).
package tb;

public interface e_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
