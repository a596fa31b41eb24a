/*
 * Holds one serialized console line; JSON keys "sequence" and "atUtc" map to seq and at.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when keys are absent.
 */
@Serializable
data class MonitorConsoleLine(
    @SerialName("sequence") val seq: Long = 0L,
    @SerialName("atUtc") val at: String = "",
    val level: String = "",
    val text: String = ""
)
