// Stand-in for com.google.android.gms.tasks.Task (shrunk name d7.p_2), over the task of a real
// TaskCompletionSource: l sets its exception, addListener adds a success listener.
package d7

import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Executor

class p_2<T> internal constructor(private val source: TaskCompletionSource<T>) {
    fun l(e: Exception) = source.setException(e)

    fun addListener(executor: Executor, listener: (T) -> Any?) {
        source.task.addOnSuccessListener(executor) { listener(it) }
    }
}
