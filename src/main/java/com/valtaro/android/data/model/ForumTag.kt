/*
 * Holds a serializable forum tag; every field has a default, so partial JSON still decodes, with
 * tone falling back to "scan".
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumTag(
    val id: Int = 0,
    val slug: String = "",
    val name: String = "",
    val tone: String = "scan",
    val sortOrder: Int = 0,
    val topicCount: Int = 0,
)
