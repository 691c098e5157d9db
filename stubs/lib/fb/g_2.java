// Stands in for kotlin.Pair (obfuscated name fb.g_2; f and g are first and second).
package fb;

public final class g_2 {
    public final Object f;
    public final Object g;

    public g_2(Object f, Object g) {
        this.f = f;
        this.g = g;
    }
}
