// Stands in for kotlin.jvm.internal.Ref.BooleanRef (obfuscated name kotlin.jvm.internal.r_2; f is
// its element).
package kotlin.jvm.internal;

public final class r_2 {
    public boolean f;
}
