/*
 * Serializable page of economy ledger rows with paging and flag fields; every field has a default,
 * so absent JSON keys decode as zero, false or empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyLedgerResponse(
    val page: Int = 0,
    val size: Int = 0,
    val total: Int = 0,
    val capped: Boolean = false,
    val rows: List<EconomyLedgerEntry> = emptyList(),
    val faucetIsPartial: Boolean = false,
)
