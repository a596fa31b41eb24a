/*
 * Serializable wrapper for a player list; a missing players key decodes as an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SleuthPlayersResponse(
    val players: List<SleuthPlayer> = emptyList()
)
