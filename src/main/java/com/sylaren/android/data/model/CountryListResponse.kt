/*
 * Country list; default_country and fallback_order are nullable, so callers must handle their
 * absence.
 */
package com.sylaren.android.data.model

import com.google.gson.annotations.SerializedName
data class CountryListResponse(
    val countries: List<Country>,
    @SerializedName("default_country") val defaultCountry: String? = null,
    @SerializedName("fallback_order") val fallbackOrder: List<String>? = null,
)
