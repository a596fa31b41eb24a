/*
 * Deserializes analytics entries plus days and source strings; any absent field defaults to empty
 * or zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerAnalytics(
    val players: List<PlayerAnalyticsEntry> = emptyList(),
    val days: Int = 0,
    val geoSource: String = "",
    val pingSource: String = "",
)
