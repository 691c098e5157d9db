/*
 * Wraps every routing rule set in one list, which may be empty.
 */
package com.sylaren.android.data.model

data class RoutingRulesResponse(
    val lists: List<RoutingRuleSet>
)
