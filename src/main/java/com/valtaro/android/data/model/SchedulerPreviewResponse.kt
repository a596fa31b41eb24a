package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/** Response from the schedule preview endpoint. */
@Serializable
data class SchedulerPreviewResponse(
    val valid: Boolean = false,
    val cron: String = "",
    val human: String = "",
    val nextRuns: List<String> = emptyList(),
    val error: String? = null
)
