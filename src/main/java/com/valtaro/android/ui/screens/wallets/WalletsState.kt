package com.valtaro.android.ui.screens.wallets

import com.valtaro.android.data.model.PlayerAuditEntry
import com.valtaro.android.data.model.Wallet

/**
 * UI state for the Wallets screen.
 */
data class WalletsState(
    val loading: Boolean = false,
    val wallets: List<Wallet> = emptyList(),
    val knownGold: Map<String, Int> = emptyMap(),
    val history: List<PlayerAuditEntry> = emptyList(),
    val historyLoading: Boolean = false,
    val historyError: String? = null,
    val error: String? = null,
    val actionMessage: String? = null,
    val busy: Boolean = false,
)
