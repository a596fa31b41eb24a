package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/** Response from the scheduler list endpoint. */
@Serializable
data class SchedulerListResponse(
    val tasks: List<ScheduledTask> = emptyList()
)
