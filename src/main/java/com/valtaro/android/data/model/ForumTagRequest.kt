package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Body for creating or updating a forum tag (the admin structure tab's dialog).
 */
@Serializable
data class ForumTagRequest(
    val name: String = "",
    val slug: String = "",
    val tone: String = "scan",
)
