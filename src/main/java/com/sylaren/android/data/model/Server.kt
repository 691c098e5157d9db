/*
 * Describes one server, with defaults of online status, zero load, non-premium and non-fallback.
 */
package com.sylaren.android.data.model

import u9.b_2

/**
 * vlessConfig defaults to null, so callers must handle servers without one.
 */
data class Server(
    val id: Int,
    val name: String,
    val hostname: String,
    val country: String,
    @field:b_2("is_premium") val isPremium: Boolean = false,
    val status: String = "online",
    @field:b_2("load_pct") val loadPct: Int = 0,
    @field:b_2("is_fallback") val isFallback: Boolean = false,
    @field:b_2("vless_config") val vlessConfig: VlessConfig? = null
)
