/*
 * Serializable export wrapper that holds shop item requests, along with a format tag, a version,
 * server and time strings, and a count.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ShopExportDocument(
    val format: String = "valtaro.shop",
    val version: Int = 1,
    val server: String = "",
    val exportedUtc: String = "",
    val count: Int = 0,
    val items: List<ShopItemRequest> = emptyList(),
)
