// Stand-in for a shrinker-outlined string concatenation (StringBuilder append of a String and an
// int) under an invented name.
package l5;

public final class HashCombiner {
    private HashCombiner() {
    }

    public static String g(String prefix, int value) {
        return prefix + value;
    }
}
