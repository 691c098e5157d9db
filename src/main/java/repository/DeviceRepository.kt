package repository

import android.content.Context
import api.ApiClient
import app.actions.ActionContinuation
import com.sylaren.android.data.model.DeviceInfo
import kotlinx.coroutines.coroutineScope
import com.sylaren.android.data.model.HappLinkResponse
import com.sylaren.android.data.model.OkResponse
import com.sylaren.android.data.model.PairCodeResponse
import storage.PreferenceStore
import storage.SessionManager

/** The account's devices: list, removal, pair codes, the Happ link and this device's push token. */
class DeviceRepository(context: Context, store: PreferenceStore) {
    val apiClient = ApiClient(store, SessionManager(store))

    /** A short code another device signs in with (POST /v1/auth/pair). */
    fun getPairCode(): PairCodeResponse = apiClient.request<PairCodeResponse>("/v1/user/devices/pair-code", null, PairCodeResponse::class.java)

    fun createHappLink(): HappLinkResponse = apiClient.request<HappLinkResponse>("/v1/user/devices/happ-link", null, HappLinkResponse::class.java)

    /** Signs [device] out of the account (ActionContinuation case 0: POST /v1/user/devices/remove). */
    suspend fun removeDevice(device: DeviceInfo) {
        coroutineScope { ActionContinuation(this@DeviceRepository, device, 0).invoke(this) }
    }

    fun registerPushToken(token: String): OkResponse =
        apiClient.post("/v1/user/push-token", mapOf("token" to token, "platform" to "android"), OkResponse::class.java)
}
