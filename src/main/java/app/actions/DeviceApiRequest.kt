/*
 * Runs one of three device API calls as a suspend function of the coroutine scope, and the scope
 * itself is never used. caseIndex 0 asks for the pair-code path and 1 for the happ-link path. Any
 * other value asks for the device list. Each call goes through service.apiClient with a Type taken
 * from a matching type-holder object.
 */
package app.actions

import app.api.DevicesRepository
import app.api.DevicesResponseType
import app.api.HappLinkResponseType
import app.api.PairCodeResponseType
import com.sylaren.android.data.model.DevicesResponse
import com.sylaren.android.data.model.HappLinkResponse
import com.sylaren.android.data.model.PairCodeResponse
import java.lang.reflect.Type

// The device-related API requests as one suspend block; caseIndex picks the endpoint.
class DeviceApiRequest(
    @JvmField val service: DevicesRepository,
    @JvmField val caseIndex: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? {
        when (caseIndex) {
            0 -> {
                val type: Type = PairCodeResponseType().type
                return service.apiClient.request<PairCodeResponse>("/v1/user/devices/pair-code", null, type)
            }

            1 -> {
                val type: Type = HappLinkResponseType().type
                return service.apiClient.request<HappLinkResponse>("/v1/user/devices/happ-link", null, type)
            }

            else -> {
                val type: Type = DevicesResponseType().type
                // Every caseIndex other than 0 or 1, negatives included, lands here and calls
                // requestList instead of request.
                return service.apiClient.requestList<DevicesResponse>("/v1/user/devices", type)
            }
        }
    }
}
