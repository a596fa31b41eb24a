/*
 * Serializable wipe request; section defaults to "all", while slot index and item name default to
 * null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WipeInventoryRequest(
    val section: String = "all",
    val slotIndex: Int? = null,
    val itemName: String? = null
)
