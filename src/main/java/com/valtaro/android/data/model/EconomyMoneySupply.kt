/*
 * Serializable coin and gold totals as Long plus an Int walletCount; all default to zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyMoneySupply(
    val coin: Long = 0L,
    val gold: Long = 0L,
    val walletCount: Int = 0,
)
