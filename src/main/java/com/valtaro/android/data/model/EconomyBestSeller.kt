/*
 * Serializable record of one item's name, coin total and buy count, with empty or zero defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyBestSeller(
    val itemName: String = "",
    val coins: Long = 0,
    val buys: Int = 0
)
