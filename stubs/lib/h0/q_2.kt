// Stand-in for Compose foundation's text-field core node (internal there) as a traversal lambda reads
// it: its field state (f), whose value (a_2) holds the annotated text (a_2) with its string (f).
package h0

abstract class q_2 : androidx.compose.ui.Modifier.Node() {
    abstract val f: FieldState

    class FieldState(@JvmField val a_2: FieldValue)

    class FieldValue(@JvmField val a_2: FieldText)

    class FieldText(@JvmField val f: String)
}
