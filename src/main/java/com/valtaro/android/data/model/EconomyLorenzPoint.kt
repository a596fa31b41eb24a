/*
 * Serializable Lorenz curve point holding population and wealth values, each defaulting to zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyLorenzPoint(
    val pop: Double = 0.0,
    val wealth: Double = 0.0,
)
