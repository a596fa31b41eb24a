package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Body for creating or updating a forum category (the admin structure tab's dialog).
 */
@Serializable
data class ForumCategoryRequest(
    val name: String = "",
    val slug: String = "",
    val description: String = "",
)
