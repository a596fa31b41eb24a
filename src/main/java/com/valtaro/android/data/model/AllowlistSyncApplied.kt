/*
 * Serializable sync outcome: add and remove counts, agent status, skip flag and reason, all
 * defaulted.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AllowlistSyncApplied(
    val toAdd: Int = 0,
    val toRemove: Int = 0,
    val agentOnline: Boolean = false,
    val skipped: Boolean = false,
    val skipReason: String? = null,
)
