/*
 * Describes one device; given only an id, it defaults to an active, non-current "app" device.
 */
package com.sylaren.android.data.model

import u9.b_2

data class DeviceInfo(
    val id: Int,
    val name: String? = null,
    val platform: String? = null,
    val source: String = "app",
    @b_2("seen_ago") val seenAgo: Long = 0,
    val active: Boolean = true,
    val current: Boolean = false,
)
