/*
 * New-ticket payload: subject, category and message are required, while device, app and OS details
 * default to null and map to snake_case keys.
 */
package com.sylaren.android.data.model

import com.google.gson.annotations.SerializedName
data class CreateTicketRequest(
    val subject: String,
    val category: String,
    val message: String,
    @SerializedName("device_name") val deviceName: String? = null,
    @SerializedName("app_version") val appVersion: String? = null,
    @SerializedName("os_name") val osName: String? = null,
    @SerializedName("os_version") val osVersion: String? = null,
)
