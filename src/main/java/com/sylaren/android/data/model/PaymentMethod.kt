/*
 * Describes one payment option; only id and label lack null defaults.
 */
package com.sylaren.android.data.model

data class PaymentMethod(
    val id: String,
    val label: String,
    val comment: String? = null,
    val icon: String? = null,
    val subtitle: String? = null,
    val badge: String? = null,
)
