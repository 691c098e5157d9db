/*
 * A code with two lifetime fields, which default to 10 minutes and 600.
 */
package com.sylaren.android.data.model

import u9.b_2

data class PairCodeResponse(
    val code: String,
    @b_2("ttl_minutes") val ttlMinutes: Int = 10,
    @b_2("expires_in") val expiresIn: Int = 600,
)
