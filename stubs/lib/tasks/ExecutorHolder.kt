// Stand-in for com.google.android.gms.tasks.TaskExecutors under an invented name.
package tasks

import com.google.android.gms.tasks.TaskExecutors
import java.util.concurrent.Executor

object ExecutorHolder {
    val main: Executor = TaskExecutors.MAIN_THREAD
}
