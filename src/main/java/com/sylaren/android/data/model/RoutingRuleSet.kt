/*
 * Groups routing rules under a slug; updatedAt stays null when omitted.
 */
package com.sylaren.android.data.model

import u9.b_2

data class RoutingRuleSet(
    val slug: String,
    val rules: List<RoutingRule>,
    @field:b_2("updated_at") val updatedAt: String? = null
)
