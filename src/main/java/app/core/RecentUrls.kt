package app.core

/** [ApiEndpoints]' ordered list under the names MainActivity and AdBlockListLoader call it by. */
object RecentUrls {
    @JvmStatic fun candidates(): List<String> = ApiEndpoints.all()
    @JvmStatic fun recentUrls(): List<String> = ApiEndpoints.all()
    @JvmStatic fun markWorking(baseUrl: String) = ApiEndpoints.markReachable(baseUrl)
    @JvmStatic fun rememberUrl(baseUrl: String) = ApiEndpoints.markReachable(baseUrl)
}
