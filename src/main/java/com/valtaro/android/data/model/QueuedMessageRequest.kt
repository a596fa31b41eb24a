/*
 * Serializable payload holding only a message string, which is required because it has no default.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class QueuedMessageRequest(
    val message: String
)
