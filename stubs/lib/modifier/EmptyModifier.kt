// Stand-in for androidx.compose.ui.Modifier.Companion, the empty modifier.
package modifier

object EmptyModifier {
    @JvmField
    val INSTANCE: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier
}
