package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Whole-store activity-log response.
 *
 * - [days] — window width in days.
 * - [rows] — the events of this page.
 * - [nextBefore] — pagination cursor for requesting older rows; `null`
 *   when absent.
 * - [categoriesMeta] — per-category labels and counts.
 */
@Serializable
data class AnalyticsEventsResponse(
    val days: Int = 0,
    val rows: List<AnalyticsEvent> = emptyList(),
    val nextBefore: Int? = null,
    val categoriesMeta: List<AnalyticsEventCategory> = emptyList(),
)
