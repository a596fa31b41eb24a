/*
 * Holds, as one immutable value, the state of the player screen: busy flags, the selected tab
 * index, the TTP and its inspect result, several record lists, and error or notice texts. Because
 * it is a data class, changes are made by copying it.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.MarketListing
import com.valtaro.android.data.model.PackRedemption
import com.valtaro.android.data.model.PendingPurchase
import com.valtaro.android.data.model.PlayerAuditEntry
import com.valtaro.android.data.model.PlayerTtp
import com.valtaro.android.data.model.QueuedMessage
import com.valtaro.android.data.model.QueuedRemoval
import com.valtaro.android.data.model.TtpInspectResult

/**
 * Every field has a default, so PXState() gives an idle start: flags false, tab 0, nullable values
 * null, and lists and sourceErrors empty. sourceErrors holds one error text per integer key.
 */
data class PXState(
    val loading: Boolean = false,
    val actionBusy: Boolean = false,
    val tab: Int = 0,
    val ttp: PlayerTtp? = null,
    val ttpInspect: TtpInspectResult? = null,
    val ttpInspectLoading: Boolean = false,
    val ttpInspectError: String? = null,
    val ttpEditBusy: Boolean = false,
    val audit: List<PlayerAuditEntry> = emptyList(),
    val pending: List<PendingPurchase> = emptyList(),
    val redemptions: List<PackRedemption> = emptyList(),
    val queuedMsgs: List<QueuedMessage> = emptyList(),
    val queuedRem: List<QueuedRemoval> = emptyList(),
    val bazaar: List<MarketListing> = emptyList(),
    val bazaarError: String? = null,
    val sourceErrors: Map<Int, String> = emptyMap(),
    val error: String? = null,
    val message: String? = null,
)
