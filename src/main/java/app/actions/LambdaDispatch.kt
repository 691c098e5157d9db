package app.actions

/**
 * Small one-argument callbacks: kinds 9 and 11 trim a line and 10 and 12 keep the non-empty ones
 * (the ad-block list loader); kind 13 ignores its argument (a write result nobody waits for).
 */
class LambdaDispatch(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        9, 11 -> (p1 as String).trim()
        10, 12 -> (p1 as String).isNotEmpty()
        else -> Unit
    }
}
