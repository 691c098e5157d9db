// Stands in for kotlin.Unit (obfuscated name fb.o_2; a is its single instance).
package fb;

public final class o_2 {
    public static final o_2 a = new o_2();

    private o_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
