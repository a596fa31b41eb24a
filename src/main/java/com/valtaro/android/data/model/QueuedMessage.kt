/*
 * Serializable queued-message record; every field has a default, so absent fields decode as zero
 * or empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class QueuedMessage(
    val id: Int = 0,
    val message: String = "",
    val queuedAtUtc: String = "",
    val author: String = ""
)
