/*
 * Serializable entry for a file listing; every field has a default, so JSON missing a key still
 * decodes, and the timestamp is read from "modified".
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FileEntry(
    val name: String = "",
    val type: String = "file",
    val size: Long = 0,
    @SerialName("modified") val modifiedUtc: String = ""
)
