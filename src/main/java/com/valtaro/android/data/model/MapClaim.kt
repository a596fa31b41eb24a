package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

// MapClaim represents a player's land claim with its claimed blocks and allies.
@Serializable
data class MapClaim(
    val playerId: String = "",
    val platformId: String = "",
    val playerName: String = "",
    val isOnline: Boolean = false,
    val isActive: Boolean = false,
    val lastLogin: String? = null,
    val blocks: List<MapClaimBlock> = emptyList(),
    val allies: List<MapClaimAlly> = emptyList()
)
