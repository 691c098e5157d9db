// Stand-ins for the Play services tasks callbacks under shrunk names, as a merged class implements
// them: Continuation.then (d_2.b) and OnCompleteListener.onComplete (a.f), on the task stand-in p_2.
package d7

interface d_2<TResult, TContinuationResult> {
    fun b(task: p_2<Any?>): Any?
}

interface a<TResult> {
    fun f(task: p_2<Any?>)
}
