/*
 * Serializable wrapper for a list of FilesRootEntry values, decoding to an empty list when absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FilesRootsResponse(
    val roots: List<FilesRootEntry> = emptyList()
)
