package com.sylaren.android.data.model

import serialization.JsonFieldName

/**
 * Checkout body; purchaseToken stays null unless the caller passes one.
 */
data class CheckoutRequest(
    @JsonFieldName("plan_slug") val planSlug: String,
    @JsonFieldName("payment_method") val paymentMethod: String,
    @JsonFieldName("country_code") val countryCode: String,
    @JsonFieldName("purchase_token") val purchaseToken: String? = null,
)
