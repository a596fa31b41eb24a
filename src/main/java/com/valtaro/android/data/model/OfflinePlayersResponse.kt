/*
 * Carries players with a separate count, and absent keys decode to an empty list and zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OfflinePlayersResponse(
    val players: List<Player> = emptyList(),
    val count: Int = 0,
)
