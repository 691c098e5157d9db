// Stand-in for an unidentified library holder of the job that a newer one replaces (ActionContinuation
// case 9 swaps it).
package jobs

import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicReference

class JobHolder {
    val job = AtomicReference<Job?>()
}
