/*
 * Both fields have defaults: an empty slug and zero days.
 */
package com.sylaren.android.data.model

import u9.b_2

data class RedeemResponse(
    @b_2("plan_slug")    val planSlug: String = "",
    @b_2("duration_days") val durationDays: Int = 0,
)
