/*
 * Holds the details of a reported forum topic or reply, with its author, excerpt and deletion or
 * lock flags, as a serializable value.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode input that leaves out any
 * field; only replyId can be null.
 */
@Serializable
data class ForumReportTarget(
    val kind: String = "topic",
    val topicId: Int = 0,
    val replyId: Int? = null,
    val topicTitle: String = "",
    val excerpt: String = "",
    val authorId: Int = 0,
    val authorName: String = "",
    val isDeleted: Boolean = false,
    val topicIsDeleted: Boolean = false,
    val topicLocked: Boolean = false
)
