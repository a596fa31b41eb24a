/*
 * Pairs a timeline bucket label with its event and actor counts.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing JSON keys decode as an empty label and zero counts.
 */
@Serializable
data class ActivityTimelinePoint(
    @SerialName("bucket") val bucket: String = "",
    @SerialName("events") val events: Int = 0,
    @SerialName("actors") val actors: Int = 0
)
