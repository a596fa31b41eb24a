/*
 * Describes one shop item as a serializable payload; only itemName and displayName lack defaults,
 * so only they must be given.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kotlin displayName and icon map to the JSON keys name and iconUrl, and a missing key takes its
 * field's default when decoded.
 */
@Serializable
data class ShopItemRequest(
    val sku: String? = null,
    val itemName: String,
    @SerialName("name")
    val displayName: String,
    val description: String? = null,
    val price: Int = 0,
    val quantity: Int = 1,
    val quality: Int? = null,
    val category: String? = null,
    @SerialName("iconUrl")
    val icon: String? = null,
    val sortOrder: Int = 0,
    val enabled: Boolean = true,
    val shopType: String = "coins",
    val durability: Int? = null,
    val magnitude: Int? = null,
)
