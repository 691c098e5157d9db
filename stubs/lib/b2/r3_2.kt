// Stand-in for compose-ui's getAnimationScaleFlowFor(context) (a): the system animator duration scale as
// a StateFlow. The real function is private to WindowRecomposer.android.kt, so it is reached by name.
package b2

import android.content.Context
import kotlinx.coroutines.flow.StateFlow

object r3_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(context: Context): StateFlow<Float> =
        Class.forName("androidx.compose.ui.platform.WindowRecomposer_androidKt")
            .getDeclaredMethod("getAnimationScaleFlowFor", Context::class.java)
            .apply { isAccessible = true }
            .invoke(null, context) as StateFlow<Float>
}
