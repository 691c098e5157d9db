// Stand-in for androidx.collection's throwNoSuchElementException under an invented name.
package app.billing.ui

object Checks {
    @JvmStatic
    fun fail(message: String): Nothing = throw NoSuchElementException(message)
}
