package com.sylaren.android.data.model

import serialization.JsonFieldName

/**
 * One server entry; VLESS settings come from JSON key vless_config.
 */
data class ConnectServer(
    val hostname: String,
    @JsonFieldName("vless_config") val vlessConfig: VlessConfig,
)
