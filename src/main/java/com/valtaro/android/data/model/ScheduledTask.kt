/*
 * Holds one scheduled task as a serializable record, with its cron schedule, enabled flag, run
 * count and last and next run times kept as strings.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON that lacks a key still decodes; the JSON keys payload and
 * cron fill command and cronExpression.
 */
@Serializable
data class ScheduledTask(
    val id: Int = 0,
    val name: String = "",
    val kind: String = "",
    @SerialName("payload") val command: String = "",
    @SerialName("cron") val cronExpression: String = "",
    val enabled: Boolean = true,
    val lastRunUtc: String? = null,
    val lastResult: String? = null,
    val nextRunUtc: String? = null,
    val runCount: Int = 0,
    val human: String = ""
)
