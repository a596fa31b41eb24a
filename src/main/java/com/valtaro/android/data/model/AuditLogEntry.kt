/*
 * Holds one audit log record read or written with kotlinx.serialization.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent fields decode as empty strings; atUtc maps to the JSON key whenUtc.
 */
@Serializable
data class AuditLogEntry(
    val action: String = "",
    val actorName: String = "",
    val subject: String = "",
    val details: String = "",
    @SerialName("whenUtc")
    val atUtc: String = "",
)
