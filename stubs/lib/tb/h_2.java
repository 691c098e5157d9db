// Stands in for kotlin.jvm.functions.Function5 (obfuscated name tb.h_2).
package tb;

public interface h_2 extends kotlin.jvm.functions.Function5<Object, Object, Object, Object, Object, Object> {
}
