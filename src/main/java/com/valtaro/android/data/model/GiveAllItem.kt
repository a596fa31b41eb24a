/*
 * Serializable item entry with a required name, quantity defaulting to one, and quality and
 * magnitude left null when absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GiveAllItem(
    val itemName: String,
    val quantity: Int = 1,
    val quality: Int? = null,
    val magnitude: Int? = null,
)
