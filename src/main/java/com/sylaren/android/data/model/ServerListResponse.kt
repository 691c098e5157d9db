/*
 * Carries servers with one shared vlessUuid; count is stored, not derived from the list.
 */
package com.sylaren.android.data.model

import u9.b_2

data class ServerListResponse(
    val servers: List<Server>,
    @field:b_2("vless_uuid") val vlessUuid: String,
    val count: Int
)
