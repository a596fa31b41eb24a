/*
 * Serializable label paired with a Long value; absent fields decode to their defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyPieSlice(
    val label: String = "",
    val value: Long = 0,
)
