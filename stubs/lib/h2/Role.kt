// Stand-in for the box of androidx.compose.ui.semantics.Role (built from its int value).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package h2

class Role(@JvmField val value: Int) {
    fun toRole() = androidx.compose.ui.semantics.Role(value)
}
