/*
 * Describes a user; every field except id, email and plan has a default, so only those three must
 * be passed.
 */
package com.sylaren.android.data.model

import u9.b_2

data class User(
    val id: Int,
    val email: String?,
    val role: String = "user",
    @b_2("is_active") val isActive: Boolean = true,
    @b_2("data_used_mb") val dataUsedMb: Long = 0,
    @b_2("total_connections") val totalConnections: Int = 0,
    @b_2("vless_uuid") val vlessUuid: String? = null,
    val plan: UserPlan?
)
