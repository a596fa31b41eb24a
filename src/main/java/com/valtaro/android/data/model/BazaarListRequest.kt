/*
 * Serializable request for listing an item on the bazaar; quantity, price and currency default to
 * 1, 0 and "coins".
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BazaarListRequest(
    val itemName: String,
    val quantity: Int = 1,
    val price: Int = 0,
    val currency: String = "coins",
)
