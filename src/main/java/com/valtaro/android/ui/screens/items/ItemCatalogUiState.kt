/*
 * Holds the item catalogue screen's state as one immutable value; a default instance has isLoading
 * true and no items, so it starts in a loading state before any data.
 */
package com.valtaro.android.ui.screens.items

import com.valtaro.android.data.model.ItemEntry

data class ItemCatalogUiState(
    val items: List<ItemEntry> = emptyList(),
    val total: Int = 0,
    val fetchedAt: String? = null,
    val query: String = "",
    val kind: String? = null,
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val busyAction: String? = null,
    val error: String? = null,
    val message: String? = null,
    val inventoryPlayerLabel: String? = null,
    val hasInventoryContext: Boolean = false,
)
