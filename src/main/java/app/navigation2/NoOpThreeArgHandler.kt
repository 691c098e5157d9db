package app.navigation2

/**
 * No-op three-argument handler.
 *
 * Ignores all arguments.
 */
internal class NoOpThreeArgHandler : (String, String, List<*>) -> Unit {
    /**
     * Every argument is ignored; nothing is read or called.
     */
    override fun invoke(unused1: String, unused2: String, unused3: List<*>) {
        // no-op
    }
}
