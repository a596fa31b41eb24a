/*
 * Points at a forum category by its slug, which is its only field.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumCategoryRef(
    val slug: String = "",
)
