package com.sylaren.android.data.model

/** The backend's answer to a call that returns nothing else. */
data class OkResponse(val ok: Boolean = false)
