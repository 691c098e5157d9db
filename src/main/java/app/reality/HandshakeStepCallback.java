/*
 * Completion handler that moves the client handshake forward, one instance per step. Step 1 builds
 * and writes the ClientHello and chains a step-2 instance onto that write. Step 2 starts reading
 * the server reply through ResponseCallback step 0. Step 0 turns the four application key arrays
 * into a RealityRecordLayer and hands it to the callback. In every step, a non-null Throwable
 * argument is reported as an AppException and the chain stops.
 */
package app.reality;

import app.error.AppException;
import app.flow.FlowResource;

import fb.o_2;

import gb.k_2;

import tb.c_2;
import tb.e_2;

/**
 * Step 0: Client Finished sent, switch to the record layer.
 * Step 1: TCP connected, send ClientHello.
 * Step 2: ClientHello sent, read the server response.
 */
public final class HandshakeStepCallback implements c_2 {
    /**
     * Selects the branch in invoke; any value other than 0 or 1 runs the step-2 branch.
     */
    public final int step;
    public final e_2 callback;
    public final RealityHandshaker state;

    public HandshakeStepCallback(e_2 callback, RealityHandshaker state, int i) {
        this.step = i;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.step) {
            case 0: {
                e_2 cb2 = this.callback;
                RealityHandshaker st0 = this.state;
                Throwable err2 = (Throwable) p1;
                if (err2 != null) {
                    cb2.invoke(null, new AppException("send Client Finished: " + err2.getMessage()));
                    return o_2.a;
                }
                // trafficKeys must already be set by the handshaker; its four parts go to the
                // record layer constructor in this order.
                FlowResource appKeys = st0.trafficKeys;
                if (appKeys == null) {
                    cb2.invoke(null, new AppException("no application keys", 0));
                    return o_2.a;
                }
                RealityRecordLayer layer = new RealityRecordLayer(
                        (byte[]) appKeys.first, (byte[]) appKeys.second,
                        (byte[]) appKeys.third, (byte[]) appKeys.fourth
                );
                // The record layer keeps using the handshake's connection rather than opening a
                // new one.
                layer.connection = st0.connection;
                // Once the layer holds the keys, the handshake secrets and buffers are dropped and
                // the transcript is emptied, so the handshaker no longer references them.
                st0.closed = true;
                st0.ephemeralKey = null;
                st0.authKey = null;
                st0.clientHello = null;
                st0.hkdf = null;
                st0.sharedSecret = null;
                st0.handshakeKeys = null;
                st0.transcript = new byte[0];
                // Success is reported as (layer, null).
                cb2.invoke(layer, null);
                return o_2.a;
            }
            case 1: {
                e_2 cb3 = this.callback;
                RealityHandshaker st1 = this.state;
                Throwable err3 = (Throwable) p1;
                if (err3 != null) {
                    cb3.invoke(null, new AppException("TCP connect failed: " + err3.getMessage()));
                    return o_2.a;
                }
                byte[] hello;
                try {
                    // buildSessionId returns the whole ClientHello record, header included; any
                    // exception it throws goes to the callback unwrapped.
                    hello = st1.buildSessionId();
                } catch (Throwable t2) {
                    cb3.invoke(null, t2);
                    return o_2.a;
                }
                // Keep the handshake message without its 5-byte record header
                st1.clientHello = k_2.X(hello, 5, hello.length);
                // When this write completes, step 2 runs with the same callback and handshaker.
                st1.connection.write(hello, new HandshakeStepCallback(cb3, st1, 2));
                return o_2.a;
            }
            default: {
                e_2 cb = this.callback;
                RealityHandshaker st = this.state;
                Throwable err = (Throwable) p1;
                if (err != null) {
                    cb.invoke(null, new AppException("send ClientHello failed: " + err.getMessage()));
                    return o_2.a;
                }
                // ResponseCallback step 0 checks whether the first reply is an alert or a
                // handshake record.
                st.connection.read(new ResponseCallback(0, st, cb));
                return o_2.a;
            }
        }
    }
}
