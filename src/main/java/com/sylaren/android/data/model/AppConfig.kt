package com.sylaren.android.data.model

import com.google.gson.annotations.SerializedName

// ── App config ─────────────────────────────────────────────────────────────────

data class AppConfig(
    @SerializedName("api_base_urls")
    val apiBaseUrls: List<String>,
    @SerializedName("connection_timeout_ms")
    val connectionTimeoutMs: Long,
    @SerializedName("probe_timeout_ms")
    val probeTimeoutMs: Long,
    @SerializedName("server_probe_enabled")
    val serverProbeEnabled: Boolean,
    @SerializedName("report_reachability")
    val reportReachability: Boolean,
    @SerializedName("min_version_code")
    val minVersionCode: Int,
)
