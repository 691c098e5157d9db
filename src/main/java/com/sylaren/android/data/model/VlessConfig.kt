/*
 * Groups a public key, short id and SNI; the first two carry snake_case key annotations.
 */
package com.sylaren.android.data.model

import u9.b_2

data class VlessConfig(
    @b_2("public_key") val publicKey: String,
    @b_2("short_id") val shortId: String,
    val sni: String,
)
