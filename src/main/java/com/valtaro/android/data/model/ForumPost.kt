/*
 * Models one forum post for kotlinx.serialization; every field has a default, so absent keys
 * decode to empty values, and the getters expose derived or renamed views.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumPost(
    val id: Int = 0,
    val topicId: Int = 0,
    val bodyHtml: String = "",
    val bodyMarkdown: String = "",
    val author: ForumAuthor = ForumAuthor(),
    val isStaffReply: Boolean = false,
    val likeCount: Int = 0,
    val kinds: Map<String, Int> = emptyMap(),
    val myKind: String? = null,
    val createdAtUtc: String = "",
    val editedAtUtc: String? = null,
    val isDeleted: Boolean = false,
    val deletedBy: ForumDeletedBy? = null,
    val mine: Boolean = false,
    val signatureHtml: String = ""
) {
    val authorId: Int get() = author.id
    /**
     * Falls back to the author's steamId when displayName is empty or whitespace only.
     */
    val authorName: String get() = author.displayName.ifBlank { author.steamId }
    val authorAvatarUrl: String? get() = author.avatarUrl
    val reactionCounts: Map<String, Int> get() = kinds
    val myReaction: String? get() = myKind
    /**
     * An edited post reports its edit time; an unedited one reports its creation time.
     */
    val updatedAtUtc: String get() = editedAtUtc ?: createdAtUtc
    val deleted: Boolean get() = isDeleted
}
