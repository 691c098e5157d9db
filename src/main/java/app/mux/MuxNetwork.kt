package app.mux

/** Network of a Mux.Cool session. */
enum class MuxNetwork(val code: Int) { TCP(1), UDP(2) }
