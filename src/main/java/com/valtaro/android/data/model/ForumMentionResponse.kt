/*
 * Holds decoded mention users, with an empty list when the field is absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumMentionResponse(
    val users: List<ForumMentionUser> = emptyList()
)
