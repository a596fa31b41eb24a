package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Represents the JSON response to a file save operation.
 *
 * @property saved The path of the file that was saved.
 * @property size The size of the saved file.
 * @property error An error message, if the save failed.
 */
@Serializable
data class FileSaveResponse(
    val saved: String? = null,
    val size: Long = 0L,
    val error: String? = null
)
