package com.sylaren.android.data.model

import com.google.gson.annotations.SerializedName

// ── App update check ───────────────────────────────────────────────────────────

data class AppUpdate(
    @SerializedName("update_available")
    val updateAvailable: Boolean,
    @SerializedName("version_code")
    val versionCode: Int? = null,
    @SerializedName("version_name")
    val versionName: String? = null,
    @SerializedName("release_notes")
    val releaseNotes: String? = null,
    @SerializedName("update_url")
    val updateUrl: String? = null,
    @SerializedName("is_mandatory")
    val isMandatory: Boolean = false,
)
