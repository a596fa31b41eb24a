/*
 * Holds the preview's HTML; an absent html field decodes as an empty string.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumPreviewResponse(
    val html: String = "",
)
