// Stand-in for the datatransport runtime's WallTimeClock (kind 5 of a shrinker-merged class).
package cryptoengine

import u5.Recorder

class IntOption(val kind: Int) : Recorder {
    override fun elapsedRealtimeMillis(): Long = System.currentTimeMillis()
}
