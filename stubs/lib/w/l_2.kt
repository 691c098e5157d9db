// Stand-ins for androidx.compose.foundation.interaction.InteractionSource (k_2) and
// MutableInteractionSource (l_2) under their shrunk names.
package w

interface k_2 : androidx.compose.foundation.interaction.InteractionSource

interface l_2 : androidx.compose.foundation.interaction.MutableInteractionSource, k_2
