/*
 * Serializable record pairing an item name with amount, quantity and buy count; absent fields
 * decode as empty or zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomySinkItem(
    val itemName: String = "",
    val amount: Long = 0,
    val qty: Int = 0,
    val buys: Int = 0
)
