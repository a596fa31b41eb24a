/*
 * Holds decoded topic summaries, with an empty list when the field is absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumLatestResponse(
    val topics: List<ForumTopicSummary> = emptyList()
)
