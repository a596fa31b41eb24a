/*
 * Holds a decoded list of player audit log entries.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * If the entries field is missing, it decodes as an empty list.
 */
@Serializable
data class PlayerAuditListResponse(
    val entries: List<PlayerAuditEntry> = emptyList(),
)
