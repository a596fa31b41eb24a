/*
 * Decodes a reply's category list; a missing key yields an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumCategoriesResponse(
    val categories: List<ForumCategory> = emptyList(),
)
