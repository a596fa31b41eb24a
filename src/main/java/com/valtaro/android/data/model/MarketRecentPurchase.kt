/*
 * Serializable record of one market purchase; absent fields decode as empty strings or zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MarketRecentPurchase(
    val buyer: String = "",
    val qty: Int = 0,
    val item: String = "",
    val seller: String = "",
    val status: String = "",
    val total: Int = 0
)
