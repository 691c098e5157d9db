package com.sylaren.android.data.model

import u9.b_2

/** Subscription and trial status. */
data class UserStatus(
    @b_2("is_active") val isActive: Boolean,
    @b_2("plan_expires_at") val planExpiresAt: String?,
    @b_2("plan_time_left") val planTimeLeft: String? = null,
    @b_2("plan_seconds_left") val planSecondsLeft: Long? = null,
    @b_2("plan_seconds_total") val planSecondsTotal: Long? = null,
    @b_2("is_premium") val isPremium: Boolean,
    @b_2("trial_message") val trialMessage: String? = null,
)
