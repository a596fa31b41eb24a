/*
 * Holds one forum search hit decoded with kotlinx.serialization, where defaults fill fields absent
 * from the input.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumSearchEntry(
    val topicId: Int = 0,
    val replyId: Int? = null,
    val title: String = "",
    val snippet: String = "",
    val matchIn: String = "",
    val topicSlug: String = "",
    val categorySlug: String = "",
    val categoryName: String = "",
    val tags: List<ForumTag> = emptyList(),
    val author: ForumAuthor = ForumAuthor(),
    val createdAtUtc: String = "",
    val replyCount: Int = 0,
    val likeCount: Int = 0,
    val solved: Boolean = false
) {
    /**
     * These getters have no backing field, so they are not serialized.
     */
    val type: String get() = matchIn
    val id: Int get() = topicId
    /**
     * A blank display name, such as " ", falls back to the author's steamId.
     */
    val authorName: String get() = author.displayName.ifBlank { author.steamId }
}
