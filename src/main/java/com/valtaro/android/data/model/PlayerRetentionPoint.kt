/*
 * Serializable retention point whose JSON keys bucket and new map to date and newPlayers; absent
 * fields decode as empty or zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayerRetentionPoint(
    @SerialName("bucket") val date: String = "",
    @SerialName("new") val newPlayers: Int = 0,
    val returning: Int = 0
)
