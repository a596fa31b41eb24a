/*
 * Decodes online players and a friend-teleport flag, defaulting to an empty list and false when
 * either field is missing.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GameOnlinePlayersResponse(
    val players: List<GameOnlinePlayer> = emptyList(),
    val friendTeleportEnabled: Boolean = false,
)
