package com.valtaro.android.ui.screens.packs

import com.valtaro.android.data.model.ItemEntry
import com.valtaro.android.data.model.Pack
import com.valtaro.android.data.model.PackRedemptionHistoryEntry

/** Packs, the editor's item catalog, the redemption history of one selected pack and notices. */
data class PacksUiState(
    val loading: Boolean = false,
    val error: String? = null,
    val packs: List<Pack> = emptyList(),
    val redemptions: Map<String, Int> = emptyMap(),
    val catalog: List<ItemEntry> = emptyList(),
    val notice: String? = null,
    val currentPlatformId: String = "",
    val currentPlayerName: String = "",
    val searching: Boolean = false,
    val selectedPackId: Int? = null,
    val history: List<PackRedemptionHistoryEntry> = emptyList(),
    val historyLoading: Boolean = false,
    val historyError: String? = null,
    val busyAction: String? = null,
)
