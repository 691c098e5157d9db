/*
 * Holds email, password and device name; deviceId defaults to null.
 */
package com.sylaren.android.data.model

import u9.b_2

data class RegisterRequest(
    val email: String,
    val password: String,
    @b_2("device_name") val deviceName: String,
    @b_2("device_id") val deviceId: String? = null,
)
