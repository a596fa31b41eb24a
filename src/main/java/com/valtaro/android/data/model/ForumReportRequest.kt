/*
 * Serializable report payload whose topicId and replyId may be null, while reason has no default.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumReportRequest(
    val topicId: Int? = null,
    val replyId: Int? = null,
    val reason: String,
)
