/*
 * Serializable whitelist listing; every field has a default, so absent keys decode as empty or
 * false.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WhitelistListResponse(
    val entries: List<WhitelistEntry> = emptyList(),
    val source: String = "",
    val agentOffline: Boolean = false,
)
