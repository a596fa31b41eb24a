/*
 * Serializable wrapper for a GiveAllItem list; items has no default, so decoding requires that
 * key.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayersGiveAllRequest(
    val items: List<GiveAllItem>
)
