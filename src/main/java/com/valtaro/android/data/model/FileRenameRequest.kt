package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a request to rename a file or directory.
 *
 * @property path The current path of the file/folder to be renamed, sent as "oldPath".
 * @property newName The new name for the file/folder.
 */
@Serializable
data class FileRenameRequest(
    @SerialName("oldPath")
    val path: String,
    val newName: String
)
