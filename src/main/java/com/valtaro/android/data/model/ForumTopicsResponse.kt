/*
 * Serializable page of topic summaries; absent fields decode as an empty list and one page.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumTopicsResponse(
    val topics: List<ForumTopicSummary> = emptyList(),
    val totalPages: Int = 1
)
