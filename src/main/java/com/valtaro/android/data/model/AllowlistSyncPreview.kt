/*
 * Serializable preview of an allowlist sync: lists of entries to add and remove, plus status
 * flags; every field has a default, so absent keys still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AllowlistSyncPreview(
    val toAdd: List<AllowlistSyncDelta> = emptyList(),
    val toRemove: List<AllowlistSyncDelta> = emptyList(),
    val noChanges: Boolean = false,
    val agentOnline: Boolean = false,
    val skipped: Boolean = false,
    val skipReason: String? = null,
)
