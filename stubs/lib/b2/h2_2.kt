// Stand-in for androidx.compose.ui.platform.MotionDurationScaleImpl: the scale factor state (f), set
// through f(value).
package b2

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.MotionDurationScale

class h2_2 : MotionDurationScale {
    @JvmField
    val f = Factor()

    override val scaleFactor: Float get() = f.value

    class Factor {
        var value by mutableFloatStateOf(1f)

        fun f(value: Float) {
            this.value = value
        }
    }
}
