/*
 * Describes one player purchase as a serializable value; every field has a default, so keys
 * missing from the input decode to that default.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Only fulfilledAt and error can be null; every other field holds a non-null value.
 */
@Serializable
data class PlayerPurchase(
    val id: Int = 0,
    val item: String = "",
    val quantity: Int = 0,
    val price: Int = 0,
    val currency: String = "coins",
    val status: String = "queued",
    val queuedAt: String = "",
    val fulfilledAt: String? = null,
    val error: String? = null,
)
