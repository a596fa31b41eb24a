/*
 * Serializable body for editing a forum topic; every field is nullable and defaults to null, so
 * any subset can be set.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ForumTopicEditRequest(
    val title: String? = null,
    val bodyMarkdown: String? = null,
    @SerialName("tagSlugs") val tags: List<String>? = null,
)
