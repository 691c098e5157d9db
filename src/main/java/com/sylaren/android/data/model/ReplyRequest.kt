/*
 * Holds a slug and message text together as one immutable reply value.
 */
package com.sylaren.android.data.model

data class ReplyRequest(
    val slug: String,
    val message: String
)
