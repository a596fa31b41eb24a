/*
 * Holds one subscribed forum topic as an immutable serializable record.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when the input omits any key.
 */
@Serializable
data class ForumSubscriptionEntry(
    val topicId: Int = 0,
    val topicTitle: String = "",
    val categorySlug: String = "",
    val topicSlug: String = "",
    val state: String = "",
    val lastReplyAtUtc: String = "",
    val replyCount: Int = 0,
)
