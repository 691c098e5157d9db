// Stand-in for a shrunk kotlinx.coroutines class (unidentified) whose failure handler, l, a function
// reference calls with the failure.
package cc

interface f1_2 {
    fun l(failure: Throwable)
}
