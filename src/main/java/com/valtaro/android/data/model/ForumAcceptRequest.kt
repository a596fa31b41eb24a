/*
 * Serializable request body carrying one reply id, which may be null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumAcceptRequest(
    val replyId: Int?,
)
