// Stands in for kotlin.jvm.functions.Function1 (obfuscated name tb.c_2).
package tb;

public interface c_2 extends kotlin.jvm.functions.Function1<Object, Object> {
}
