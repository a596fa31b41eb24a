/*
 * Serializable request carrying a required platformId and an optional playerName that defaults to
 * null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GivePackRequest(
    val platformId: String,
    val playerName: String? = null,
)
