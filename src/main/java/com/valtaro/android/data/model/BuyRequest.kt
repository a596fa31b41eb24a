/*
 * Serializable purchase request; player name is optional and quantity defaults to one.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BuyRequest(
    val platformId: String,
    val itemId: Int,
    val playerName: String? = null,
    val quantity: Int = 1
)
