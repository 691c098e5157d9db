package api

import com.sylaren.android.data.model.RoutingRulesResponse

/** Lists the backend serves for routing. */
class ContentApi(val client: ApiClient) {
    val api: ApiClient get() = client

    /** The routing lists named by [slugs] (country codes, lower case). */
    fun batchProfiles(slugs: List<String>): RoutingRulesResponse =
        client.post("/v1/routing/lists", mapOf("slugs" to slugs), RoutingRulesResponse::class.java)
}
