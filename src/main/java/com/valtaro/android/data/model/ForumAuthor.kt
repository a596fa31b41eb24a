/*
 * Forum author record for kotlinx serialization; defaults let absent JSON keys decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumAuthor(
    val id: Int = 0,
    val displayName: String = "",
    val avatarUrl: String? = null,
    val steamId: String = "",
)
