package app.actions

/** Small one-argument callbacks; kind 13 ignores its argument (a write result nobody waits for). */
class LambdaDispatch(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = Unit
}
