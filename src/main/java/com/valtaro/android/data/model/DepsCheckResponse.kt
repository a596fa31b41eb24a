/*
 * Serializable reply carrying a deps list and an error; each defaults to empty or null when its
 * key is absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DepsCheckResponse(
    val deps: List<DepStatus> = emptyList(),
    val error: String? = null,
)
