/*
 * Models one pending market listing as a serializable value whose every field defaults to zero or
 * empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * The defaults let kotlinx.serialization decode input that lacks any of these keys.
 */
@Serializable
data class MarketPendingListing(
    val id: Int = 0,
    val itemName: String = "",
    val name: String = "",
    val icon: String = "",
    val tint: String = "",
    val quality: Int = 0,
    val available: Int = 0,
    val floor: Int = 0,
    val suggested: Int = 0,
    val magnitude: Int = 0,
)
