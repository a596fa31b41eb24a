/*
 * Decodes a topic id and page number, defaulting to 0 and 1 when absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumLocateResponse(
    val topicId: Int = 0,
    val page: Int = 1
)
