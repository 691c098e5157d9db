package com.sylaren.android.data.model

import serialization.JsonFieldName

/**
 * defaultCountry and fallbackOrder default to null, which differs from an empty list.
 */
data class CountryListResponse(
    val countries: List<Country>,
    @JsonFieldName("default_country") val defaultCountry: String? = null,
    @JsonFieldName("fallback_order") val fallbackOrder: List<String>? = null,
)
