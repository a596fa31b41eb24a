/*
 * Groups activity-log rows with two integer fields; absent keys decode to the declared defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityLogResponse(
    val days: Int = 0,
    val rows: List<ActivityLogEntry> = emptyList(),
    val nextBefore: Int? = null,
)
