/*
 * Serializable payload pairing a claim size with claims; missing keys give zero and empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MapClaimsResponse(
    val claimSize: Int = 0,
    val claims: List<MapClaim> = emptyList(),
)
