/*
 * Serializable line of one purchase; every field has a default, so absent JSON keys still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerPurchaseEntry(
    val itemName: String = "",
    val quantity: Int = 0,
    val price: Int = 0,
    val atUtc: String = ""
)
