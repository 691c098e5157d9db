/*
 * Pairs a routing rule type string with its value; both are required.
 */
package com.sylaren.android.data.model

data class RoutingRule(
    val type: String,
    val value: String
)
