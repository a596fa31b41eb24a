/*
 * Serializable request body for a wallet grant; amount is written under the JSON key delta.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * platformId and amount have no defaults and must always be supplied.
 */
@Serializable
data class WalletGrantRequest(
    val platformId: String,
    @SerialName("delta") val amount: Int,
    val currency: String = "coins",
    val reason: String = "",
)
