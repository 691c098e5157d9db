// Stand-in for a Play services IStatusCallback under an invented name: the remote Status completes
// the task (an ApiException when it failed).
package provider

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.IStatusCallback
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.tasks.TaskCompletionSource

class ResultCallback(private val source: TaskCompletionSource<Any?>, val kind: Int) : IStatusCallback.Stub() {
    override fun onResult(status: Status) {
        TaskUtil.setResultOrApiException(status, null, source)
    }
}
