/*
 * Serializable prefab list reply; missing fields decode to an empty list, zero total and null
 * error.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PrefabListResponse(
    val prefabs: List<PrefabEntry> = emptyList(),
    val total: Int = 0,
    val error: String? = null
)
