package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a request may set either alone.
 */
@Serializable
data class ForumProfileRequest(
    val bio: String? = null,
    // Serialized under the JSON key "signatureMarkdown".
    @SerialName("signatureMarkdown") val signature: String? = null
)
