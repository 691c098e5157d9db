// Stand-in for the datatransport runtime's UptimeClock (kind 5 of a shrinker-merged class).
package cryptoengine

import android.os.SystemClock
import u5.Recorder

class IntSetting(val kind: Int) : Recorder {
    override fun elapsedRealtimeMillis(): Long = SystemClock.elapsedRealtime()
}
