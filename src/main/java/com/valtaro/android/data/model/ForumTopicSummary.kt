/*
 * Holds one forum topic summary for kotlinx serialization; every field has a default, so decoding
 * fills absent keys with zero, empty, false or null values.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumTopicSummary(
    val id: Int = 0,
    val title: String = "",
    val slug: String = "",
    val isPinned: Boolean = false,
    val isLocked: Boolean = false,
    val status: String = "",
    val acceptedReplyId: Int? = null,
    val createdAtUtc: String = "",
    val lastReplyAtUtc: String = "",
    val replyCount: Int = 0,
    val likeCount: Int = 0,
    val viewCount: Int = 0,
    val unread: Boolean = false,
    val hasPoll: Boolean = false,
    val watchState: String? = null,
    val tags: List<ForumTag> = emptyList(),
    val author: ForumAuthor = ForumAuthor(),
    val category: ForumCategoryRef? = null
) {
    /**
     * Uses author.steamId when displayName is blank, so a name of only spaces falls back to the
     * steamId.
     */
    val authorName: String
        get() = if (author.displayName.isBlank()) author.steamId else author.displayName
}
