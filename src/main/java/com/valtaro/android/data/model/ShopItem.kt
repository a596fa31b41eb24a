/*
 * Describes one shop entry for kotlinx.serialization, and every property has a default, so keys
 * left out of the input decode to those values.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized keys name and iconUrl map to displayName and icon, while quality, durability and
 * magnitude stay null when absent.
 */
@Serializable
data class ShopItem(
    val id: Int = 0,
    val sku: String = "",
    val itemName: String = "",
    @SerialName("name") val displayName: String = "",
    val description: String = "",
    val price: Int = 0,
    val quantity: Int = 1,
    val quality: Int? = null,
    val durability: Int? = null,
    val magnitude: Int? = null,
    val category: String = "",
    val sortOrder: Int = 0,
    val enabled: Boolean = true,
    @SerialName("iconUrl") val icon: String? = null,
    val shopType: String = "coins",
    val actionType: String = ""
)
