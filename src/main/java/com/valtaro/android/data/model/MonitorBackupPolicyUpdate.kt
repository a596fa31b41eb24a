package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Update of the scheduled-backup policy; carries no `next_run`. */
@Serializable
data class MonitorBackupPolicyUpdate(
    val enabled: Boolean = false,
    val time: String = "03:00",
    val timezone: String = "UTC",
    @SerialName("include_mods") val includeMods: Boolean = false,
    val keep: Int = 10,
)
