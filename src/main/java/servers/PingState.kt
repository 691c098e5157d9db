package servers

/** A country's latency as the server list shows it. */
sealed class PingState {
    object Idle : PingState()
    object Testing : PingState()
    data class Measured(val ms: Int) : PingState()
}
