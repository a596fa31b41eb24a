/*
 * Serializable request body naming an inventory item and the quantity to remove.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerInventoryRemoveRequest(
    val itemName: String,
    val quantity: Int
)
