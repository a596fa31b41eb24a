package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Callers pass the fields positionally, in this order.
 */
@Serializable
data class ScheduledTaskRequest(
    val name: String = "",
    val kind: String = "",
    val payload: String = "",
    val cron: String = "",
    val enabled: Boolean = true,
)
