/*
 * Serializable user record; defaults let JSON omitting any field still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumMentionUser(
    val id: Int = 0,
    val displayName: String = "",
    val avatarUrl: String? = null,
)
