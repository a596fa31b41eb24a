/*
 * Decoded notification record; every field has a default when absent, and replyId and readAtUtc
 * may be null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ForumNotification(
    val id: Int = 0,
    @SerialName("kind")
    val type: String = "",
    val topicId: Int = 0,
    val topicTitle: String = "",
    val replyId: Int? = null,
    val actorName: String = "",
    val readAtUtc: String? = null,
    val createdAtUtc: String = ""
)
