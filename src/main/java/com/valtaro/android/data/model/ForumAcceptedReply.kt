/*
 * Serializable accepted-reply model; every field has a default, so decoding fills absent keys with
 * zero, empty strings or a default author.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumAcceptedReply(
    val id: Int = 0,
    val excerpt: String = "",
    val author: ForumAuthor = ForumAuthor(),
    val createdAtUtc: String = "",
)
