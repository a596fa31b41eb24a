package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

// Donor config (full)
@Serializable
data class DonorFullConfigRequest(
    val tiers: Map<String, DonorTier>,
    val messages: DonorMessagesConfig
)
