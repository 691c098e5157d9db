// Stand-in for com.google.firebase.encoders.ValueEncoder (shrunk name b9.f_2).
package b9;

public interface f_2 extends a {
}
