/*
 * Pairs a list of audit entries with a count, defaulting to an empty list and zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AuditLogListResponse(
    val entries: List<AuditLogEntry> = emptyList(),
    val count: Int = 0,
)
