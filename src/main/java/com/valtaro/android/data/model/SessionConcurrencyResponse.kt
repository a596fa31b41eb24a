/*
 * Serializable concurrency report holding its settings, points and an optional peak.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys still decode.
 */
@Serializable
data class SessionConcurrencyResponse(
    val days: Int = 0,
    val bucketMinutes: Int = 0,
    val source: String = "",
    val capped: Boolean = false,
    val points: List<SessionConcurrencyPoint> = emptyList(),
    val peak: SessionConcurrencyPeak? = null,
)
