/*
 * Serializable request carrying a platform ID; with no default value, the field must be present
 * when decoding.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DonorSyncDiscordRequest(
    val platformId: String,
)
