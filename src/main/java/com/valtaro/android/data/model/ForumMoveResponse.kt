/*
 * Carries a success flag and category slug, both defaulting when absent from input.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumMoveResponse(
    val ok: Boolean = false,
    val categorySlug: String = ""
)
