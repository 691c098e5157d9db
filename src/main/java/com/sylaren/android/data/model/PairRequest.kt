/*
 * Pairing payload; code, device id and device name are required, and platform defaults to
 * "android".
 */
package com.sylaren.android.data.model

import u9.b_2

data class PairRequest(
    val code: String,
    @b_2("device_id") val deviceId: String,
    @b_2("device_name") val deviceName: String,
    val platform: String = "android",
)
