/*
 * Serializable request carrying a file name and its byte size, both required since neither has a
 * default.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerModManualTicketRequest(
    val fileName: String,
    val sizeBytes: Long
)
