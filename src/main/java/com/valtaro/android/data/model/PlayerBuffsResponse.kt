/*
 * Serializable player buff payload; absent fields decode as offline with an empty buff list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerBuffsResponse(
    val online: Boolean = false,
    val buffs: List<PlayerActiveBuff> = emptyList()
)
