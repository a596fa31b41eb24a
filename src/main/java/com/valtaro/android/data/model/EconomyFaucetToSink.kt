/*
 * Serializable ratio with a label; absent fields decode to their defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyFaucetToSink(
    val ratio: Double = 0.0,
    val label: String = ""
)
