/*
 * Holds one forum profile activity entry for kotlinx.serialization, where defaults fill any fields
 * missing from the JSON.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * With no values given, an entry has type "topic", topic id 0 and a null replyId.
 */
@Serializable
data class ForumProfileActivity(
    val type: String = "topic",
    val topicId: Int = 0,
    val replyId: Int? = null,
    val topicTitle: String = "",
    val topicSlug: String = "",
    val categorySlug: String = "",
    val createdAtUtc: String = ""
)
