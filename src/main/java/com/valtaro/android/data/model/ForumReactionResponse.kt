/*
 * Decoded reaction state whose defaults let absent JSON keys decode without error.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumReactionResponse(
    val liked: Boolean = false,
    val likeCount: Int = 0,
    val myKind: String? = null,
    val kinds: Map<String, Int> = emptyMap(),
)
