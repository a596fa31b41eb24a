/*
 * Serializable upload result; fields missing from decoded input fall back to an empty list, zero
 * and null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FileUploadResponse(
    val uploaded: List<String> = emptyList(),
    val count: Int = 0,
    val error: String? = null
)
