/*
 * Holds a decoded list of wallets; when the field is missing, the list defaults to empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WalletsListResponse(
    val wallets: List<Wallet> = emptyList()
)
