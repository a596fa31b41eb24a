/*
 * Holds one player's inventory lookup result for kotlinx.serialization; every property has a
 * default, so a JSON key that is absent decodes to false, empty or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Belt, bag and equipment are kept as separate slot lists, each empty by default.
 */
@Serializable
data class InventoryResponse(
    val found: Boolean = false,
    val fromCache: Boolean = false,
    val playerName: String = "",
    val hasRichItems: Boolean = false,
    val capturedAt: String? = null,
    val scannedAtUtc: String? = null,
    val belt: List<InventorySlot> = emptyList(),
    val bag: List<InventorySlot> = emptyList(),
    val equipment: List<InventorySlot> = emptyList()
)
