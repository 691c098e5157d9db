// Stands in for kotlin.Function, the supertype of every function (obfuscated name fb.c_2).
package fb;

public interface c_2 extends kotlin.Function<Object> {
}
