/*
 * Carries one online player's identity, ping, and coin and gold balances.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates missing keys.
 */
@Serializable
data class OnlinePlayerSummary(
    val name: String = "",
    val platformId: String = "",
    val steamId: String = "",
    val ip: String = "",
    val ping: Int = 0,
    val coins: Int = 0,
    val gold: Int = 0,
    val avatarUrl: String? = null,
)
