/*
 * Wraps queued removals for decoding; a missing list becomes empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class QueuedRemovalsResponse(
    val removals: List<QueuedRemoval> = emptyList()
)
