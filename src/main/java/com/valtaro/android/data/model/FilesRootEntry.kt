/*
 * Serializable pair of a name and a path, each defaulting when absent from decoded input.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FilesRootEntry(
    val name: String = "",
    val path: String = ""
)
