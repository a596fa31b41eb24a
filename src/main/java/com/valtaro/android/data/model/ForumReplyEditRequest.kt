/*
 * Serializable request body whose only field is the bodyMarkdown string.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumReplyEditRequest(
    val bodyMarkdown: String,
)
