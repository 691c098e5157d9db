// Stands in for kotlin.jvm.internal.FunctionReferenceImpl (obfuscated name kotlin.jvm.internal.i,
// whose constructor takes its arguments in another order).
package kotlin.jvm.internal;

public class i extends FunctionReferenceImpl implements reflect.FunctionHandle {
    public i(int arity, int flags, Class owner, Object receiver, String name, String signature) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
