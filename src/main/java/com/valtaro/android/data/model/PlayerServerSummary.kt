/*
 * Serializable summary of a player on one server; because every field has a default, decoding
 * succeeds when JSON omits keys, leaving lastSeenUtc null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerServerSummary(
    val serverSlug: String = "",
    val serverName: String = "",
    val tenantName: String = "",
    val playerName: String = "",
    val lastSeenUtc: String? = null,
    val online: Boolean = false
)
