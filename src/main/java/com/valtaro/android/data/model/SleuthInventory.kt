/*
 * An inventory snapshot made of a found flag, an at string, belt, bag and equipment slot lists,
 * and items grouped by category.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every list decodes as empty and found as false when its key is absent.
 */
@Serializable
data class SleuthInventory(
    val found: Boolean = false,
    val at: String = "",
    val belt: List<InventorySlot> = emptyList(),
    val bag: List<InventorySlot> = emptyList(),
    val equipment: List<InventorySlot> = emptyList(),
    val inventory: List<SleuthInventoryCategory> = emptyList(),
)

/** One category of a [SleuthInventory] snapshot. */
@Serializable
data class SleuthInventoryCategory(
    val items: List<SleuthInventoryItem> = emptyList(),
)
