/*
 * Pairs a hostname with its config, read from vless_config key.
 */
package com.sylaren.android.data.model

import com.google.gson.annotations.SerializedName
data class ConnectServer(
    val hostname: String,
    @SerializedName("vless_config") val vlessConfig: VlessConfig,
)
