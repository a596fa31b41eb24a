/*
 * Serializable wrapper holding a list of HomeEntry values; a missing homes field decodes as an
 * empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class HomesListResponse(
    val homes: List<HomeEntry> = emptyList(),
)
