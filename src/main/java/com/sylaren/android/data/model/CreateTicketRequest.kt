package com.sylaren.android.data.model

import serialization.JsonFieldName

/**
 * Only subject, category and message are required; device, app and OS fields default null.
 */
data class CreateTicketRequest(
    val subject: String,
    val category: String,
    val message: String,
    @JsonFieldName("device_name") val deviceName: String? = null,
    @JsonFieldName("app_version") val appVersion: String? = null,
    @JsonFieldName("os_name") val osName: String? = null,
    @JsonFieldName("os_version") val osVersion: String? = null,
)
