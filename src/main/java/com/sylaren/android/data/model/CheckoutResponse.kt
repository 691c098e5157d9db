package com.sylaren.android.data.model

import serialization.JsonFieldName

/**
 * Checkout reply holding one URL, read from JSON key redirect_url.
 */
data class CheckoutResponse(
    @JsonFieldName("redirect_url") val redirectUrl: String,
)
