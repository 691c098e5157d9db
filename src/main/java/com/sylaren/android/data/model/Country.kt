package com.sylaren.android.data.model

import serialization.JsonFieldName

/**
 * Omitting isPremium or serverCount in construction gives false and zero.
 */
data class Country(
    val country: String,
    @JsonFieldName("is_premium") val isPremium: Boolean = false,
    @JsonFieldName("server_count") val serverCount: Int = 0,
)
