/*
 * A serializable ping history for a platform, holding the ping samples and their source.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayerPingResponse(
    val days: Int = 30,
    val platformId: String = "",
    @SerialName("samples")
    val pings: List<PlayerPingEntry> = emptyList(),
    val pingSource: String = "",
)
