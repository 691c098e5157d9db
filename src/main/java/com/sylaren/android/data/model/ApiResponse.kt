package com.sylaren.android.data.model

// ── Generic API response wrapper ──────────────────────────────────────────────

data class ApiResponse<T>(
    val ok: Boolean,
    val data: T?,
    val error: String?,
)
