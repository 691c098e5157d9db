/*
 * Holds the checkout fields that Gson maps to snake_case JSON keys; purchaseToken is the only one
 * that may be null.
 */
package com.sylaren.android.data.model

import com.google.gson.annotations.SerializedName
data class CheckoutRequest(
    @SerializedName("plan_slug") val planSlug: String,
    @SerializedName("payment_method") val paymentMethod: String,
    @SerializedName("country_code") val countryCode: String,
    @SerializedName("purchase_token") val purchaseToken: String? = null,
)
