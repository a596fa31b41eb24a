/*
 * Groups port entries with a note; JSON key "remote_available" fills remoteAvailable, and defaults
 * let an empty object decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MonitorPortReport(
    val ports: List<MonitorPort> = emptyList(),
    @SerialName("remote_available") val remoteAvailable: Boolean = false,
    val note: String = "",
)
