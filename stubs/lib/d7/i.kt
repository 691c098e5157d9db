// Stand-in for com.google.android.gms.tasks.TaskCompletionSource (shrunk name d7.i), handing on to
// the real one: a(result) sets the result; a (also task) is its task.
package d7

import com.google.android.gms.tasks.TaskCompletionSource

class i<T> {
    private val source = TaskCompletionSource<T>()

    @JvmField
    val a: p_2<T> = p_2(source)

    val task: p_2<T> get() = a

    fun a(result: T) = source.setResult(result)
}
