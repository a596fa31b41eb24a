/*
 * Holds a deserialized players listing; absent fields default to offline, an empty list and no
 * snapshot time.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayersListResponse(
    val online: Boolean = false,
    val players: List<Player> = emptyList(),
    val snapshotAt: String? = null,
)
