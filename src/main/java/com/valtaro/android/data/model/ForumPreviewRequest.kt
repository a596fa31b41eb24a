/*
 * Carries forum markdown for preview, serialized under the JSON key "markdown".
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ForumPreviewRequest(
    @SerialName("markdown")
    val bodyMarkdown: String,
)
