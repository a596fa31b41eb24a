/*
 * Holds one crafting-queue entry as a serializable record; every field has a default, so input
 * lacking a key still decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TtpCraftQueueItem(
    val index: Int = 0,
    val recipeName: String = "",
    val outputCount: Int = 0,
    val multiplier: Int = 0,
    val isCrafting: Boolean = false,
    val craftingTimeLeft: Float = 0f,
    val quality: Int = 0,
)
