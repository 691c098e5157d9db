// Stand-in for androidx.compose.ui.graphics.SolidColor under the name CustomRuleEntriesContent uses.
package paint

class SolidBrush(color: Long) : i1.u0_2(color)
