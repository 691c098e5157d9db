package com.sylaren.android.data.model

// ── Bandwidth tracking ────────────────────────────────────────────────────────

data class BandwidthSnapshot(
    val downloadBps: Long,
    val uploadBps: Long,
)
