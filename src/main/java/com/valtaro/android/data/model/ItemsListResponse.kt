package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/** Items list model */

@Serializable
data class ItemsListResponse(
    val fetchedAt: String? = null,
    val total: Int = 0,
    val items: List<ItemEntry> = emptyList()
)
