/*
 * Serializable pair of a Double and a Boolean; absent fields decode to 0.0 and false.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyNetDailyChange(
    val value: Double = 0.0,
    val inferred: Boolean = false,
)
