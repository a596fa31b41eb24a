/*
 * Models a serializable economy summary; every property has a default, so kotlinx.serialization
 * can decode payloads that omit any key.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * The defaults also let EconomySummary() build a placeholder with zero counts, false, null and
 * default-constructed nested parts.
 */
@Serializable
data class EconomySummary(
    val days: Int = 0,
    val moneySupply: EconomyMoneySupply = EconomyMoneySupply(),
    val sink: EconomySinkTotal = EconomySinkTotal(),
    val faucet: EconomyFaucet = EconomyFaucet(),
    val faucetToSink: EconomyFaucetToSink = EconomyFaucetToSink(),
    val netDailyChange: EconomyNetDailyChange = EconomyNetDailyChange(),
    val activeTransactors: Int = 0,
    val faucetExactSince: String? = null,
    val faucetIsPartial: Boolean = false,
)
