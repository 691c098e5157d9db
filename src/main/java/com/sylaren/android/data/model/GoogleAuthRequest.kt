/*
 * Sign-in payload: id token and device name are required, platform defaults to "android", and
 * device id is optional.
 */
package com.sylaren.android.data.model

import u9.b_2

data class GoogleAuthRequest(
    @b_2("id_token") val idToken: String,
    @b_2("device_name") val deviceName: String,
    val platform: String = "android",
    @b_2("device_id") val deviceId: String? = null,
)
