/*
 * Serializable file contents plus metadata; absent fields decode to empty strings, zero size or
 * null error.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FileContent(
    val path: String = "",
    val name: String = "",
    val content: String = "",
    val size: Long = 0,
    val modified: String = "",
    val error: String? = null
)
