// Stand-in for okhttp3.Protocol (shrunk name lc.Protocol), with the same constants; OkHttp 4
// keeps the protocol string private.
package lc

enum class Protocol(val protocol: String) {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    SPDY_3("spdy/3.1"),
    HTTP_2("h2"),
    H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"),
    QUIC("quic"),
}
