/*
 * Immutable record of one support ticket: two identifiers, subject, category, status and an update
 * label.
 */
package com.sylaren.android.data.model

import u9.b_2

data class SupportTicket(
    val ref: String,
    val slug: String,
    val subject: String,
    val category: String,
    val status: String,
    @b_2("updated_label") val updatedLabel: String
)
