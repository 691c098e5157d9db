/*
 * Holds one support message; its files property never returns null.
 */
package com.sylaren.android.data.model

import u9.b_2

data class SupportMessage(
    val from: String,
    @field:b_2("time_label") val timeLabel: String,
    val text: String,
    val attachments: List<SupportAttachment>? = null
) {
    /**
     * Falls back to an empty list when attachments is null.
     */
    val files: List<SupportAttachment>
        get() = attachments ?: emptyList()
}
