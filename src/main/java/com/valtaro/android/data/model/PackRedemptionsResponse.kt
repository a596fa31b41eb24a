/*
 * Serializable wrapper for a list of PackRedemption; an absent redemptions key decodes as an empty
 * list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PackRedemptionsResponse(
    val redemptions: List<PackRedemption> = emptyList()
)
