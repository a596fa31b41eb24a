/*
 * Serializable body naming a platform entry to buy, with quantity defaulting to 1.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BazaarBuyRequest(
    val platformId: String,
    val quantity: Int = 1
)
