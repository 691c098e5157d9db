// Stand-in for androidx.compose.foundation.interaction.MutableInteractionSource as the Java code names
// it: the source, which also takes the PressCancel stand-in.
package interaction

import androidx.compose.foundation.interaction.MutableInteractionSource

class InteractionSource(private val source: MutableInteractionSource) : MutableInteractionSource by source {
    fun tryEmit(cancel: PressCancel) = source.tryEmit(cancel.interaction)
}
