/*
 * One serializable allowlist sync change; each string field defaults to empty when absent from the
 * input.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AllowlistSyncDelta(
    val platformId: String = "",
    val name: String = "",
    val reason: String = "",
)
