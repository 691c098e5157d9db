/*
 * Wraps one required url string, which has no default value.
 */
package com.sylaren.android.data.model

data class HappLinkResponse(
    val url: String,
)
