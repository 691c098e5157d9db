// Stand-in for the datatransport runtime's Clock (shrunk name u5; getTime() under an invented name).
package u5

interface Recorder {
    fun elapsedRealtimeMillis(): Long
}
