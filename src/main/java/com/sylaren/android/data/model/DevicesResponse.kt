/*
 * Pairs a device list with a limit; the defaults are a zero limit, no enforcement and an empty
 * list.
 */
package com.sylaren.android.data.model

data class DevicesResponse(
    val limit: Int = 0,
    val enforced: Boolean = false,
    val devices: List<DeviceInfo> = emptyList(),
)
