/*
 * Describes one country entry; is_premium and server_count default to false and 0.
 */
package com.sylaren.android.data.model

import com.google.gson.annotations.SerializedName
data class Country(
    val country: String,
    @SerializedName("is_premium") val isPremium: Boolean = false,
    @SerializedName("server_count") val serverCount: Int = 0,
)
