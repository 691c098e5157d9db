/*
 * Wraps the list of plans under a single plans property.
 */
package com.sylaren.android.data.model

data class PlansResponse(val plans: List<Plan>)
