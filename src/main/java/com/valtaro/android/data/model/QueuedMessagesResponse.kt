/*
 * Serializable wrapper around a list of QueuedMessage items, which decodes as empty when absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class QueuedMessagesResponse(
    val messages: List<QueuedMessage> = emptyList()
)
