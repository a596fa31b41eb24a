package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Represents a request to save content to a file.
 *
 * @property path The path of the file to be saved.
 * @property content The new content of the file.
 */
@Serializable
data class FileSaveRequest(
    val path: String,
    val content: String
)
