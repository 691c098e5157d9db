/*
 * Reads a checkout reply whose redirect_url JSON key fills redirectUrl.
 */
package com.sylaren.android.data.model

import com.google.gson.annotations.SerializedName
data class CheckoutResponse(
    @SerializedName("redirect_url") val redirectUrl: String,
)
