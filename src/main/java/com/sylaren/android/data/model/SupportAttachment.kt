/*
 * Describes an attachment by id and mime type; size defaults to zero.
 */
package com.sylaren.android.data.model

data class SupportAttachment(
    val id: Int,
    val mime: String,
    val size: Int = 0
)
