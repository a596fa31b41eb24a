/*
 * Serializable exchange request whose direction string and integer amount are both required.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MarketExchangeRequest(
    val direction: String,
    val amount: Int,
)
