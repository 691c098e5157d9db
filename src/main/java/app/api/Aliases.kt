package app.api

import com.google.gson.reflect.TypeToken
import com.sylaren.android.data.model.DevicesResponse
import com.sylaren.android.data.model.HappLinkResponse
import com.sylaren.android.data.model.PairCodeResponse

// The data layer under the names callers in this package use.
typealias ApiException = api.ApiException
typealias ApiService = api.ServiceApi
/** The routing-list API (RoutingRepository's batchProfiles). */
typealias DeviceRepository = api.ContentApi
typealias DevicesRepository = repository.DeviceRepository

class PairCodeResponseType : TypeToken<PairCodeResponse>()
class HappLinkResponseType : TypeToken<HappLinkResponse>()
class DevicesResponseType : TypeToken<DevicesResponse>()
