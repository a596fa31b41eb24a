/*
 * Holds one economy ledger record as a serializable value, with every field defaulting to empty
 * text or zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Because every field has a default, decoding still succeeds when any field is missing from the
 * input.
 */
@Serializable
data class EconomyLedgerEntry(
    val whenUtc: String = "",
    val player: String = "",
    val playerName: String = "",
    val direction: String = "",
    val source: String = "",
    val itemName: String = "",
    val quantity: Int = 0,
    val amount: Long = 0L,
    val currency: String = "",
    val status: String = ""
)
