package app.mux

/** Mux.Cool session status of a frame. */
enum class MuxCommand(val code: Int) { NEW(1), KEEP(2), END(3), KEEPALIVE(4) }
