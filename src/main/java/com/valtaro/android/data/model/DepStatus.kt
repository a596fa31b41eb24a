package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Status of a single bundled tool.
 */
@Serializable
data class DepStatus(
    val id: String = "",
    val name: String = "",
    // Serialized under the key "present".
    @SerialName("present") val installed: Boolean = false,
    val version: String = "",
    val location: String = "",
    val note: String? = null
)
