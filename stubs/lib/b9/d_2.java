// Stand-in for com.google.firebase.encoders.ObjectEncoder (shrunk name b9.d_2).
package b9;

public interface d_2 extends a {
}
