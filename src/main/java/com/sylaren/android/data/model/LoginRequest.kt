/*
 * Email and password sign-in payload; device name is required, device id is optional.
 */
package com.sylaren.android.data.model

import u9.b_2

data class LoginRequest(
    val email: String,
    val password: String,
    @b_2("device_name") val deviceName: String,
    @b_2("device_id") val deviceId: String? = null,
)
