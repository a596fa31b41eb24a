/*
 * Serializable request body with one bodyMarkdown string, the same shape as ForumReplyEditRequest.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumReplyRequest(
    val bodyMarkdown: String,
)
