// Stands in for kotlin.jvm.internal.Ref.BooleanRef (a Boolean local captured by a lambda and written
// in it) under an invented name, with its element field named value. Ref.BooleanRef is final, so the
// field is kept here.
package state;

public final class ToggleHolder {
    public boolean value;
}
