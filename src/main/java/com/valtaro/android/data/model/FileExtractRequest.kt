/*
 * Serializable request naming a path to extract, with the destination path sent under the JSON key
 * "dest".
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FileExtractRequest(
    val path: String,
    @SerialName("dest") val destPath: String = ""
)
