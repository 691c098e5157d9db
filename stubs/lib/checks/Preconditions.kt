// Stand-in for Compose's throwIllegalStateException under an invented name.
package checks

object Preconditions {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
