/*
 * Holds one sandbox code entry with its text, author, counts, timestamps and breakdown, decoded
 * with kotlinx.serialization; every property has a default, so absent JSON fields decode to empty
 * values.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key uploaderName fills author; editedAtUtc and category become null when absent.
 */
@Serializable
data class SandboxCode(
    val publicId: String = "",
    val name: String = "",
    val emoji: String = "",
    val description: String = "",
    val changeCount: Int = 0,
    val decodedSummary: String = "",
    @SerialName("uploaderName") val author: String = "",
    val uploaderAccountId: Int = 0,
    val code: String = "",
    val votes: Int = 0,
    val downloads: Int = 0,
    val voted: Boolean = false,
    val mine: Boolean = false,
    val createdAtUtc: String = "",
    val editedAtUtc: String? = null,
    val breakdown: List<SandboxBreakdownCategory> = emptyList(),
    val game: String = "",
    val category: String? = null
)
