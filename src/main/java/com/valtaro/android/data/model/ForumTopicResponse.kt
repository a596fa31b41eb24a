/*
 * Holds one page of a forum topic's replies, with the viewer's liked reply ids, watch state,
 * paging totals, moderation and sign-in flags, and any ban notice.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when a field is missing; missing paging
 * fields fall back to page 1 of 1 with 20 per page.
 */
@Serializable
data class ForumTopicResponse(
    val topic: ForumTopic = ForumTopic(),
    val replies: List<ForumPost> = emptyList(),
    val likedReplyIds: List<Int> = emptyList(),
    val watchState: String? = null,
    val page: Int = 1,
    val pageSize: Int = 20,
    val total: Int = 0,
    val totalPages: Int = 1,
    val canModerate: Boolean = false,
    val signedIn: Boolean = false,
    val forumBanned: ForumBanNotice? = null,
)
