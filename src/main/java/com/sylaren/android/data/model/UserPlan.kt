/*
 * Describes a plan; name, slug, speedLimit, dataLimitGb and expiresAt must be passed, while
 * devices defaults to 1 and timeLeft to null.
 */
package com.sylaren.android.data.model

import u9.b_2

data class UserPlan(
    val name: String,
    val slug: String,
    @b_2("speed_limit") val speedLimit: String?,
    val devices: Int = 1,
    @b_2("data_limit_gb") val dataLimitGb: Int?,
    @b_2("expires_at") val expiresAt: String?,
    @b_2("time_left") val timeLeft: String? = null
)
