package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/** Donor tiers + messages config. */
@Serializable
data class DonorsConfigResponse(
    val tiers: Map<String, DonorTier> = emptyMap(),
    val messages: DonorMessagesConfig = DonorMessagesConfig(),
    val discordPluginEnabled: Boolean = false
)
