/*
 * Serializable wrapper for bazaar listings; a missing listings field decodes as an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BazaarListingsResponse(
    val listings: List<BazaarListing> = emptyList(),
)
