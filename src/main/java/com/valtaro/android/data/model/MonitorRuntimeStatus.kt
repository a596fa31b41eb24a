/*
 * Holds one runtime status snapshot decoded with kotlinx.serialization; SerialName maps snake_case
 * JSON keys, and every property has a default, so absent keys decode to empty, false or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only nextRestart is nullable; the other absent values show up as empty strings, false or a
 * default MonitorBloodMoon.
 */
@Serializable
data class MonitorRuntimeStatus(
    val at: String = "",
    @SerialName("server_running") val serverRunning: Boolean = false,
    @SerialName("lifecycle_state") val lifecycleState: String = "",
    @SerialName("desired_state") val desiredState: String = "",
    @SerialName("telnet_connected") val telnetConnected: Boolean = false,
    @SerialName("game_version") val gameVersion: String = "",
    @SerialName("game_build_id") val gameBuildId: String = "",
    @SerialName("next_restart") val nextRestart: String? = null,
    @SerialName("blood_moon") val bloodMoon: MonitorBloodMoon = MonitorBloodMoon(),
)
