// Stand-in for androidx.compose.foundation.interaction.collectIsFocusedAsState: whether the source holds
// a focus, as a p0.State (the border of the app's focusable controls shows while focused).
package u2

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

object InteractionStates {
    @JvmStatic
    fun collectActiveAsState(source: InteractionSource, composer: Composer, changed: Int): p0.State {
        lateinit var state: androidx.compose.runtime.State<Boolean>
        val content: @Composable () -> Unit = { state = source.collectIsFocusedAsState() }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p0.p_2.real(composer), 0)
        return object : p0.State {
            override fun getValue(): Any? = state.value
        }
    }
}
