/*
 * Declares, with no implementation, the calls one HTTP exchange needs: writing and finishing a
 * request, reading response headers and body, reporting content length, reaching the connection
 * and cancelling.
 */
package app.net.transport;

import lc.w_2;
import lc.x_2;

import m8.o_2;

import pc.j_2;

import yc.u_2;

public interface HttpExchangeCodec {
    u_2 openRequestBody(o_2 request, long contentLength);

    void writeRequestHeaders(o_2 request);

    void flushRequest();

    void finishRequest();

    w_2 readResponseHeaders(boolean expectContinue);

    yc.w_2 openResponseBody(x_2 response);

    j_2 connection();

    void cancel();

    long reportedContentLength(x_2 response);
}
