/*
 * Holds a referral code, its links, invite and paid counts, and reward days.
 */
package com.sylaren.android.data.model

import u9.b_2

data class ReferralInfo(
    val code: String,
    val link: String,
    @b_2("telegram_link") val telegramLink: String,
    val invited: Int,
    val paid: Int,
    @b_2("reward_days") val rewardDays: Int,
)
