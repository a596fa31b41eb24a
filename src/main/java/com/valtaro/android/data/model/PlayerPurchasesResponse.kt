/*
 * Wraps a list of purchases for decoding; a missing purchases key yields an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerPurchasesResponse(
    val purchases: List<PlayerPurchase> = emptyList()
)
