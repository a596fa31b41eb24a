package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Directory listing with its path, parent and entries, or an error.
 */
@Serializable
data class FileListResponse(
    val path: String = "",
    val parent: String? = null,
    val entries: List<FileEntry> = emptyList(),
    val error: String? = null
)
