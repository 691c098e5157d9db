/*
 * Holds connect data; the vless_uuid key becomes vlessUuid and fingerprint may be null.
 */
package com.sylaren.android.data.model

import com.google.gson.annotations.SerializedName
data class ConnectResponse(
    val servers: List<ConnectServer>,
    @SerializedName("vless_uuid") val vlessUuid: String,
    val country: String,
    val fingerprint: String? = null,
)
