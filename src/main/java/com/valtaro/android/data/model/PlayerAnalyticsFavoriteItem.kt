/*
 * Holds one favorite item's name and counts, decoding absent fields as empty or zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerAnalyticsFavoriteItem(
    val itemName: String = "",
    val qty: Int = 0,
    val buys: Int = 0,
    val coins: Long = 0
)
