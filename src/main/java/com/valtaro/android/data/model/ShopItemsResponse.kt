package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

// ─────────────────────────────────────────────────────────────────────────────
// Shop
// ─────────────────────────────────────────────────────────────────────────────

@Serializable
data class ShopItemsResponse(
    val items: List<ShopItem> = emptyList(),
)
