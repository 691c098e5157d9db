package api

import com.sylaren.android.data.model.ConnectResponse
import com.sylaren.android.data.model.CountryListResponse
import com.sylaren.android.data.model.ServerListResponse

/** Countries, servers and connect; the sign-in calls go through [client] directly. */
class ServiceApi(val client: ApiClient) {
    val api: ApiClient get() = client

    fun countries(): CountryListResponse = client.get("/v1/countries", CountryListResponse::class.java)

    fun servers(): ServerListResponse = client.get("/v1/servers", ServerListResponse::class.java)

    /** The servers of [country] with the user's VLESS id; 401 without a valid session. */
    fun connect(country: String): ConnectResponse =
        client.post("/v1/connect", mapOf("country" to country), ConnectResponse::class.java)
}
