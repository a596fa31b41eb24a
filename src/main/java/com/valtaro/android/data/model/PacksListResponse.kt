/*
 * Serializable pair of a Pack list and a string-to-Int map; each absent key decodes empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PacksListResponse(
    val packs: List<Pack> = emptyList(),
    val redemptions: Map<String, Int> = emptyMap()
)
