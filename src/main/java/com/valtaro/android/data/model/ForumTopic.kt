/*
 * Holds one forum topic as decoded by kotlinx.serialization, with a default for every property so
 * that a payload missing any key still decodes. The class body adds computed properties that
 * flatten the nested author, category and tag data and rename flags; they are recomputed on each
 * access rather than stored.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Only the constructor properties are serialized, because getter-only properties have no backing
 * field.
 */
@Serializable
data class ForumTopic(
    val id: Int = 0,
    val title: String = "",
    val slug: String = "",
    val bodyHtml: String = "",
    val bodyMarkdown: String = "",
    val isPinned: Boolean = false,
    val isLocked: Boolean = false,
    val status: String = "",
    val tags: List<ForumTag> = emptyList(),
    val kinds: Map<String, Int> = emptyMap(),
    val myKind: String? = null,
    val watchState: String? = null,
    val replyCount: Int = 0,
    val likeCount: Int = 0,
    val viewCount: Int = 0,
    val createdAtUtc: String = "",
    val editedAtUtc: String? = null,
    // Which reply was accepted as the solution ( null = unsolved ).
    val acceptedReplyId: Int? = null,
    val acceptedReply: ForumAcceptedReply? = null,
    val solved: Boolean = false,
    // Attached poll ( null = none ).
    val poll: ForumPoll? = null,
    val author: ForumAuthor = ForumAuthor(),
    val category: ForumCategoryRef = ForumCategoryRef(),
    val mine: Boolean = false,
    val likedByMe: Boolean = false,
    // Raw per-post HTML signature ( empty when unset ).
    val signatureHtml: String = "",
) {
    // --- flat accessors derived from the nested fields ---
    val categorySlug: String get() = category.slug
    val authorId: Int get() = author.id
    /**
     * A blank display name, such as "" or "  ", falls back to the steamId.
     */
    val authorName: String get() = author.displayName.ifBlank { author.steamId }
    val authorAvatarUrl: String get() = author.avatarUrl.orEmpty()
    val pinned: Boolean get() = isPinned
    val locked: Boolean get() = isLocked
    val reactionCounts: Map<String, Int> get() = kinds
    val myReaction: String? get() = myKind
    /**
     * Only the exact string "watching" gives true; null or any other state gives false.
     */
    val watching: Boolean get() = watchState == "watching"
    /**
     * The edit time is used when present, otherwise the creation time.
     */
    val updatedAtUtc: String get() = editedAtUtc ?: createdAtUtc
    val tagSlugs: List<String> get() = tags.map { it.slug }
}
