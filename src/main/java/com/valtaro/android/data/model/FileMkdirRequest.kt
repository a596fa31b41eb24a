package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Request to create a directory at the given path.
 */
@Serializable
data class FileMkdirRequest(
    val path: String
)
