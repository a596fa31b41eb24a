/*
 * Serializable ban payload where only platformId is required; name, reason and expiry default to
 * empty or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BanRequest(
    val platformId: String,
    val playerName: String = "",
    val reason: String = "",
    val expiresAtUtc: String? = null
)
