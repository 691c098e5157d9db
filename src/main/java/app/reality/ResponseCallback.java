/*
 * Read completion handler shared by the handshaker and the record layer; the step field chooses
 * both the behaviour and the types that state and callback are cast to. Step 0 classifies the
 * first server reply by its TLS content type. Step 1 appends input to the record layer's buffer
 * and either dispatches a parsed record or reads again. Any other step forwards raw chunks to a
 * TicketLambda. If the state or callback does not match its step, the casts throw
 * ClassCastException.
 */
package app.reality;

import app.actions.BinaryDispatch;
import app.error.AppException;
import app.support.TicketLambda;

import fb.o_2;

import gb.k_2;

import tb.e_2;
import tb.f_2;

/**
 * Read callbacks:
 * case 0: first server response after ClientHello
 * case 1: received bytes are fed into the record parser
 * case 2: received bytes are passed straight on
 */
public final class ResponseCallback implements f_2 {
    public final int step;
    public final e_2 callback;
    public final Object state; // RealityHandshaker | RealityRecordLayer

    public ResponseCallback(int i, Object obj, e_2 function2) {
        this.step = i;
        this.callback = function2;
        this.state = obj;
    }

    @Override
    public final Object c(Object p1, Object p2, Object p3) {
        switch (step) {
            case 0: {
                e_2 cb3 = this.callback;
                RealityHandshaker st2 = (RealityHandshaker) this.state;
                byte[] buf3 = (byte[]) p1;
                Throwable err3 = (Throwable) p3;
                if (err3 != null) {
                    cb3.invoke(null, new AppException("recv server response: " + err3.getMessage()));
                    return o_2.a;
                }
                // Five bytes is the TLS record header, so a shorter reply cannot be classified.
                if (buf3 == null || buf3.length < 5) {
                    cb3.invoke(null, new AppException("no server response", 0));
                    return o_2.a;
                }
                // 21 is a TLS alert and 22 a handshake record; the 0xFF mask turns the signed byte
                // into 0 to 255.
                int contentType = buf3[0] & 0xFF;
                switch (contentType) {
                    case 21: {
                        // Level and description follow the 5-byte header; a missing byte reads as
                        // 0, so a 6-byte reply gives desc=0.
                        int alertLevel = buf3.length > 5 ? buf3[5] & 0xFF : 0;
                        int alertDesc = buf3.length > 6 ? buf3[6] & 0xFF : 0;
                        cb3.invoke(null, new AppException("TLS Alert level=" + alertLevel + " desc=" + alertDesc));
                        return o_2.a;
                    }
                    case 22: {
                        st2.parseServerHello(buf3, cb3);
                        return o_2.a;
                    }
                    default: {
                        cb3.invoke(null, new AppException("unexpected content type " + (buf3[0] & 0xFF)));
                        return o_2.a;
                    }
                }
            }
            case 1: {
                // Step 1 needs a BinaryDispatch callback and a RealityRecordLayer state.
                BinaryDispatch cb1 = (BinaryDispatch) this.callback;
                RealityRecordLayer st1 = (RealityRecordLayer) this.state;
                byte[] buf1 = (byte[]) p1;
                boolean eof1 = (Boolean) p2;
                Throwable err1 = (Throwable) p3;
                if (err1 != null) {
                    cb1.invoke(null, err1);
                } else if (buf1 == null || buf1.length == 0) {
                    // An empty chunk at end of stream ends the stream as (null, null); an empty
                    // chunk before the end just reads again.
                    if (eof1) {
                        cb1.invoke(null, null);
                    } else {
                        st1.readMore(cb1);
                    }
                } else {
                    app.record.RecordValue result;
                    // Appending and parsing happen under one lock, so other code that locks
                    // recvLock never sees inputBuffer half updated.
                    synchronized (st1.recvLock) {
                        st1.inputBuffer = k_2.f0(st1.inputBuffer, buf1);
                        result = st1.parseRecord();
                    }
                    // A null result from parseRecord leads to another read instead of a dispatch.
                    if (result != null) {
                        st1.dispatch(result, cb1);
                    } else {
                        st1.readMore(cb1);
                    }
                }
                return o_2.a;
            }
            default: {
                // This path needs a TicketLambda callback and passes data through without parsing
                // it.
                TicketLambda cb = (TicketLambda) this.callback;
                RealityRecordLayer st = (RealityRecordLayer) this.state;
                byte[] buf2 = (byte[]) p1;
                boolean eof = (Boolean) p2;
                Throwable err = (Throwable) p3;
                if (err != null) {
                    cb.invoke(null, err);
                } else if (buf2 == null || buf2.length == 0) {
                    if (eof) {
                        cb.invoke(null, null);
                    } else {
                        // An empty chunk before end of stream is retried through readBuffered.
                        st.readBuffered(cb);
                    }
                } else {
                    cb.invoke(buf2, null);
                }
                return o_2.a;
            }
        }
    }
}
