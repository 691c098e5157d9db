package app.actions

import android.content.Context
import android.widget.Toast
import app.core.DeviceRepository
import com.sylaren.R
import com.sylaren.android.data.model.HappLinkResponse
import com.sylaren.android.data.model.PairCodeResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches a device pair code or a HAPP link on the IO dispatcher and stores the result;
 * shows an error toast on failure and always clears the loading flag.
 */
class LinkRequestCoroutine(
    val service: DeviceRepository,
    val resultHolder: p0.v0_2<Any?>,
    val context: Context,
    val loadingState: p0.v0_2<Boolean>,
    val caseIndex: Int, // 0 = pair code, 1 = HAPP link
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope): Unit {
        try {
            try {
                if (caseIndex == 0) {
                    // The request runs on the IO dispatcher. The result is written after
                    // withContext returns.
                    val response: PairCodeResponse = withContext(Dispatchers.IO) { service.getPairCode() }
                    resultHolder.value = response
                } else {
                    val response: HappLinkResponse = withContext(Dispatchers.IO) { service.createHappLink() }
                    // This stores only the URL, while the pair-code case stores the whole
                    // response, so resultHolder's type depends on caseIndex.
                    resultHolder.value = response.url
                }
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                Toast.makeText(context, context.getString(R.string.devices_error), Toast.LENGTH_SHORT).show()
            }
        } finally {
            // Cleared on success, failure or cancellation alike.
            loadingState.value = false
        }
        return Unit
    }
}
