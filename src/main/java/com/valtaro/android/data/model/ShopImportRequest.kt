/*
 * Request body carrying shop items to import, with mode defaulting to "merge".
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization skips default-valued mode unless encodeDefaults is enabled.
 */
@Serializable
data class ShopImportRequest(
    val items: List<ShopItemRequest>,
    val mode: String = "merge"
)
