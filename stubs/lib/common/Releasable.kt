// Stand-in for a Compose internal resource handle under an invented name (the library type is not
// identified): something that is released once.
package common

fun interface Releasable {
    fun release()
}
