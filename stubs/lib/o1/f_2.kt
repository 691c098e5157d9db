// Stand-in for androidx.compose.ui.graphics.vector.ImageVector as Java code names it (the real class is
// final): it holds the vector. vector() takes either form.
package o1

import androidx.compose.ui.graphics.vector.ImageVector

open class f_2(@JvmField val vector: ImageVector) {
    override fun equals(other: Any?) = other is f_2 && other.vector == vector

    override fun hashCode() = vector.hashCode()

    override fun toString() = vector.toString()

    companion object {
        @JvmStatic
        fun vector(icon: Any): ImageVector = if (icon is f_2) icon.vector else icon as ImageVector
    }
}
