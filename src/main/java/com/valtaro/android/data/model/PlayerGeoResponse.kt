package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Player geography summary, broken down by country.
 *
 * Every field has a default so a partial response still decodes.
 */
@Serializable
data class PlayerGeoResponse(
    val days: Int = 0,
    val geoSource: String = "",
    val total: Int = 0,
    val unknown: Int = 0,
    /** Share of entries without a resolved country, as a percentage. */
    val unknownPct: Double = 0.0,
    val joins: Int = 0,
    val unknownJoins: Int = 0,
    val attribution: String = "",
    val byCountry: List<PlayerGeoEntry> = emptyList(),
    val note: String? = null,
)
