/*
 * Holds a blood moon status record decoded with kotlinx.serialization; SerialName maps the
 * snake_case keys onto the properties.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload that omits a key still decodes, leaving phase
 * "unknown", confidence "low" and numbers at 0.
 */
@Serializable
data class MonitorBloodMoon(
    val phase: String = "unknown",
    val confidence: String = "low",
    @SerialName("observed_at") val observedAt: String = "",
    @SerialName("game_day") val gameDay: Int = 0,
    @SerialName("game_hour") val gameHour: Int = 0,
    @SerialName("game_minute") val gameMinute: Int = 0,
    val frequency: Int = 0,
    @SerialName("day_length_minutes") val dayLengthMinutes: Int = 0,
    val reason: String = "",
)
