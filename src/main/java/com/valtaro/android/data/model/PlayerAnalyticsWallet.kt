/*
 * Decoded coin and gold balances as Long values, each defaulting to zero when absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerAnalyticsWallet(
    val coin: Long = 0,
    val gold: Long = 0,
)
