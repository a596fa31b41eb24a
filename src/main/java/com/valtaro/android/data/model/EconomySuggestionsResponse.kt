/*
 * Serializable response carrying a list of economy suggestion cards; every field has a default, so
 * kotlinx.serialization can decode input that omits any of them.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomySuggestionsResponse(
    val days: Int = 0,
    val cards: List<EconomySuggestion> = emptyList(),
    val faucetIsPartial: Boolean = false,
    val generatedNote: String = "",
)
