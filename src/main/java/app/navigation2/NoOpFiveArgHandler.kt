package app.navigation2

/**
 * No-op five-argument handler.
 *
 * Ignores all arguments.
 */
internal class NoOpFiveArgHandler : (String, String, String, List<*>, Function1<*, Unit>?) -> Unit {
    /**
     * Every argument is ignored, including a null fifth one.
     */
    override fun invoke(unused1: String, unused2: String, unused3: String, unused4: List<*>, unused5: Function1<*, Unit>?) {
        // no-op
    }
}
