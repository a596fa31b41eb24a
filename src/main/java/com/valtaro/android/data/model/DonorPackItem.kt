/*
 * Serializable item with a name, a quantity defaulting to one and an optional quality.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DonorPackItem(
    val name: String = "",
    val quantity: Int = 1,
    val quality: Int? = null
)
