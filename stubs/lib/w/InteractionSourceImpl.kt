// Stand-in for androidx.compose.foundation.interaction.MutableInteractionSourceImpl
// (MutableInteractionSource()).
package w

import androidx.compose.foundation.interaction.MutableInteractionSource

class InteractionSourceImpl : MutableInteractionSource by MutableInteractionSource()
