/*
 * Serializable token and expiry strings; missing JSON fields decode as empty strings.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthTokenResponse(
    val token: String = "",
    val expiresAt: String = ""
)
