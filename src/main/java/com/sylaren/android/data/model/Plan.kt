/*
 * Describes a purchasable plan with its price, duration, device count and features, plus optional
 * payment methods.
 */
package com.sylaren.android.data.model

import u9.b_2

data class Plan(
    val id: Int,
    val name: String,
    val slug: String,
    val price: Double,
    val currency: String = "USD",
    @b_2("duration_days") val durationDays: Int,
    @b_2("speed_limit") val speedLimit: String?,
    val devices: Int,
    @b_2("data_limit_gb") val dataLimitGb: Int?,
    val features: List<String>,
    @b_2("google_play_product_id") val googlePlayProductId: String? = null,
    @b_2("payment_methods") val paymentMethods: List<PaymentMethod> = emptyList(),
    @b_2("price_per_month") val pricePerMonth: Double? = null,
    @b_2("save_pct") val savePct: Int? = null,
)
