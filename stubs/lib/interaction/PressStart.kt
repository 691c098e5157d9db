// Stand-in for androidx.compose.foundation.interaction.PressInteraction.Press (a final class): it holds one.
package interaction

import androidx.compose.foundation.interaction.PressInteraction

class PressStart(@JvmField val interaction: PressInteraction.Press)
