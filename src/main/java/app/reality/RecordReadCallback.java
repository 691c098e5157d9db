/*
 * Read completion handler used while the server's handshake response is still incomplete. Errors,
 * end of stream and null chunks are reported to the callback as AppException. Otherwise the
 * earlier bytes and the new chunk together go back to RealityHandshaker.parseServerHello.
 */
package app.reality;

import app.error.AppException;

import fb.o_2;

import gb.k_2;

import tb.e_2;
import tb.f_2;

/**
 * Appends newly received bytes to the pending server response and parses it again.
 */
public final class RecordReadCallback implements f_2 {
    public final e_2 callback;
    public final RealityHandshaker state;
    public final byte[] data;

    public RecordReadCallback(e_2 callback, RealityHandshaker state, byte[] data) {
        this.callback = callback;
        this.state = state;
        this.data = data;
    }

    @Override
    public final Object c(Object p1, Object p2, Object p3) {
        byte[] buf = (byte[]) p1;
        boolean eof = (Boolean) p2;
        Throwable err = (Throwable) p3;
        e_2 cb1 = this.callback;
        if (err != null) {
            cb1.invoke(null, new AppException("recv more: " + err.getMessage()));
            return o_2.a;
        }
        if (eof || buf == null) {
            cb1.invoke(null, new AppException("connection closed during handshake", 0));
            return o_2.a;
        }
        // The whole response is parsed again from its first byte, not only the new chunk.
        byte[] combined = k_2.f0(data, buf);
        state.parseServerHello(combined, cb1);
        return o_2.a;
    }
}
