/*
 * Holds one decoded note; JSON keys such as body map onto Kotlin names, and defaults cover keys
 * missing from the input.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayerNote(
    val id: Int = 0,
    @SerialName("body") val note: String = "",
    @SerialName("authorName") val author: String = "",
    @SerialName("createdAtUtc") val createdAt: String = ""
)
