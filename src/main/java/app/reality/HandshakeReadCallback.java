/*
 * Read completion handler for the handshake. On a read error, end of stream or a null chunk, it
 * reports an AppException to the callback and stops. Otherwise it builds one buffer from the bytes
 * held so far and the new chunk, and hands that buffer to RealityHandshaker.processHandshake with
 * the same step number. This lets an incomplete message be processed again once more bytes arrive.
 */
package app.reality;

import app.error.AppException;

import fb.o_2;

import gb.k_2;

import tb.e_2;
import tb.f_2;

/**
 * Appends newly received bytes to the pending handshake data and passes them on for processing.
 */
public final class HandshakeReadCallback implements f_2 {
    public final e_2 callback;
    public final RealityHandshaker state;
    public final byte[] data;
    public final int handshakeStep;

    public HandshakeReadCallback(e_2 callback, RealityHandshaker state, byte[] data, int handshakeStep) {
        this.callback = callback;
        this.state = state;
        this.data = data;
        this.handshakeStep = handshakeStep;
    }

    @Override
    public final Object c(Object p1, Object p2, Object p3) {
        byte[] buf = (byte[]) p1;
        boolean eof = (Boolean) p2;
        Throwable err = (Throwable) p3;
        e_2 cb = this.callback;
        if (err != null) {
            cb.invoke(null, new AppException("handshake read failed: " + err.getMessage()));
            return o_2.a;
        }
        if (eof || buf == null) {
            cb.invoke(null, new AppException("connection closed during handshake", 0));
            return o_2.a;
        }
        // The bytes earlier reads already held come first, so processHandshake always sees the
        // message from its start.
        byte[] combined = k_2.f0(data, buf);
        state.processHandshake(combined, handshakeStep, cb);
        return o_2.a;
    }
}
