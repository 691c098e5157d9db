// Stands in for kotlin.jvm.functions.Function0 (obfuscated name tb.a).
package tb;

public interface a extends kotlin.jvm.functions.Function0<Object> {
}
