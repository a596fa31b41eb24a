/*
 * Serializable donor settings: string-keyed tiers plus message settings, both defaulting to empty
 * when absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DonorSavedConfig(
    val tiers: Map<String, DonorTier> = emptyMap(),
    val messages: DonorMessagesConfig = DonorMessagesConfig(),
)
