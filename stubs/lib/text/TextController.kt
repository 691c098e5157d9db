// Stand-in for a Compose text-field internal under an invented name (the library type is not
// identified): reset and update run together, refresh alone.
package text

interface TextController {
    fun reset()
    fun update()
    fun refresh()
}
