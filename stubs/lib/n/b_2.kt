// Stand-in for the thread factory of androidx.arch.core's DefaultTaskExecutor (shrunk name n.b_2):
// disk-IO threads named arch_disk_io_<n>.
package n

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class b_2(@Suppress("UNUSED_PARAMETER") kind: Int) : ThreadFactory {
    private val threadId = AtomicInteger(0)

    override fun newThread(runnable: Runnable) = Thread(runnable).apply { name = "arch_disk_io_${threadId.getAndIncrement()}" }
}
