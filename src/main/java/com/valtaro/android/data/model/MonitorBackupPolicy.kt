package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Scheduled-backup policy of a monitored server.
 */
@Serializable
data class MonitorBackupPolicy(
    val enabled: Boolean = false,
    val time: String = "03:00",
    val timezone: String = "UTC",
    @SerialName("include_mods") val includeMods: Boolean = false,
    val keep: Int = 10,
    @SerialName("next_run") val nextRun: String? = null,
)
