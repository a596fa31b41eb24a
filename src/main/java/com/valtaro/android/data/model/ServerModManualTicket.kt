/*
 * Serializable file ticket; each field falls back to empty text or zero when absent during
 * decoding.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerModManualTicket(
    val fileName: String = "",
    val sizeBytes: Long = 0L,
    val expiresAtUtc: String = "",
    val url: String = ""
)
