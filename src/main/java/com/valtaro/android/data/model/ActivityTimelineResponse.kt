/*
 * Serializable activity timeline payload whose defaults let missing JSON keys decode as zero, an
 * empty string or empty lists.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityTimelineResponse(
    val days: Int = 0,
    val bucket: String = "",
    val series: List<ActivityTimelinePoint> = emptyList(),
    val concurrency: List<ActivityConcurrencyPoint> = emptyList(),
)
