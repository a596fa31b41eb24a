/*
 * Serializable history response; a missing history field decodes as an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BazaarHistoryResponse(
    val history: List<BazaarListing> = emptyList()
)
