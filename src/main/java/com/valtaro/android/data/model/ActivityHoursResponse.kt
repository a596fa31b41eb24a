/*
 * Decodes an activity summary of bucket lists, heat cells and integer counts, where missing keys
 * fall back to zero or an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityHoursResponse(
    val days: Int = 0,
    val byHour: List<ActivityHourBucket> = emptyList(),
    val byDow: List<ActivityDayBucket> = emptyList(),
    val heat: List<ActivityHeatCell> = emptyList(),
    val busiestHour: Int = 0,
    val busiestDow: Int = 0,
    val total: Int = 0
)
