package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Response carrying text extracted from a file, or an error.
 */
@Serializable
data class FileExtractResponse(
    val extracted: String = "",
    val error: String? = null
)
