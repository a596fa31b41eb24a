/*
 * Holds host machine and process statistics decoded from JSON with kotlinx.serialization, mapping
 * several wire keys to different Kotlin property names.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes to empty strings or zeros;
 * each SerialName must match its incoming key exactly.
 */
@Serializable
data class HostInfoResponse(
    val machineName: String = "",
    val os: String = "",
    val runtime: String = "",
    val cpuCores: Int = 0,
    @SerialName("cpuPct") val cpuPercent: Double = 0.0,
    @SerialName("processRamMb") val ramUsedMb: Double = 0.0,
    val systemRamUsedMb: Double = 0.0,
    @SerialName("systemRamTotalMb") val ramTotalMb: Double = 0.0,
    @SerialName("processUptime") val uptime: String = "",
    val processUptimeSec: Long = 0
)
