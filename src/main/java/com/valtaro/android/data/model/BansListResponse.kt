/*
 * Decoded list of bans plus source and agentOffline flag; absent fields decode as empty, blank or
 * false.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BansListResponse(
    val bans: List<Ban> = emptyList(),
    val source: String = "",
    val agentOffline: Boolean = false
)
