// Stand-in for androidx.compose.ui.Modifier.Companion, the empty modifier.
package b1

object BaseModifier {
    @JvmField
    val INSTANCE: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier
}
