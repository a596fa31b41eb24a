/*
 * Serializable record of one queued removal; defaults let decoding succeed when JSON keys are
 * missing.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class QueuedRemoval(
    val id: Int = 0,
    val itemName: String = "",
    val quantity: Int = 0,
    val reason: String = "",
    val queuedAtUtc: String = ""
)
