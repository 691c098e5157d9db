// Stand-in for androidx.compose.foundation.interaction.PressInteraction.Cancel of a press.
package interaction

import androidx.compose.foundation.interaction.PressInteraction

class PressCancel(press: PressStart) {
    @JvmField
    val interaction = PressInteraction.Cancel(press.interaction)
}
