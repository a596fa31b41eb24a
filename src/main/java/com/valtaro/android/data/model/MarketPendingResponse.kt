/*
 * Serializable holder for pending market listings; every field has a default, so missing keys
 * still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MarketPendingResponse(
    val ok: Boolean = true,
    val pending: List<MarketPendingListing> = emptyList(),
    val currency: String = "coins"
)
