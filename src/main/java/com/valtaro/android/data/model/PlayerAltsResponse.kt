/*
 * Deserializes a player's alt entries; a missing alts field becomes an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerAltsResponse(
    val alts: List<PlayerAltEntry> = emptyList()
)
