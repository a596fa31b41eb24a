/*
 * Serializable record of platform id, player name and ipMatch flag, each defaulted when absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerAltEntry(
    val platformId: String = "",
    val playerName: String = "",
    val ipMatch: Boolean = false
)
