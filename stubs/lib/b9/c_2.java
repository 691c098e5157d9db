// Stand-in for com.google.firebase.encoders.FieldDescriptor (shrunk name b9.c_2): a is the name.
package b9;

public final class c_2 {
    public final String a;

    public c_2(String a) {
        this.a = a;
    }
}
