/*
 * Holds one queued purchase as a serializable value.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding still works when a key is missing.
 */
@Serializable
data class PendingPurchase(
    val id: Int = 0,
    val itemName: String = "",
    val quantity: Int = 0,
    val price: Int = 0,
    val currency: String = "coins",
    val queuedAtUtc: String = "",
)
