/*
 * Carries one serializable suggestion: severity, kind, text and a metric, optionally tied to an
 * item, platform or player.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input missing any key.
 */
@Serializable
data class EconomySuggestion(
    val severity: String = "",
    val kind: String = "",
    val title: String = "",
    val body: String = "",
    val metric: Double = 0.0,
    val itemName: String? = null,
    val platformId: String? = null,
    val playerName: String? = null
)
