/*
 * Serializable pack entry with an item name, a quantity that defaults to one, and optional quality
 * and magnitude.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PackItem(
    val itemName: String,
    val quantity: Int = 1,
    val quality: Int? = null,
    val magnitude: Int? = null,
)
