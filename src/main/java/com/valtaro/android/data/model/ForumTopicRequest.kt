/*
 * Serializable body for creating a forum topic, where the title and Markdown body are required.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Tags default to an empty list and are keyed as tagSlugs in JSON, and the poll defaults to null.
 */
@Serializable
data class ForumTopicRequest(
    val title: String,
    val bodyMarkdown: String,
    @SerialName("tagSlugs") val tags: List<String> = emptyList(),
    val poll: ForumPollRequest? = null,
)
