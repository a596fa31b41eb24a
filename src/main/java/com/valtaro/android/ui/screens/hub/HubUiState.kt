package com.valtaro.android.ui.screens.hub

import com.valtaro.android.data.model.AuditLogEntry
import com.valtaro.android.data.model.ServerSummary

/**
 * Defaults describe the first frame: loading, zero counts, empty lists and a lastUpdatedEpochMs of
 * 0. As a data class, updates go through copy(), so each change yields a new state.
 */
data class HubUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    // KPIs
    val playersOnline: Int = 0,
    val serversUp: Int = 0,
    val serversTotal: Int = 0,
    val coinsInCirculation: Int = 0,
    val purchases24h: Int = 0,
    val pendingPurchases: Int = 0,
    val activeBans: Int = 0,
    // Lists
    val servers: List<ServerSummary> = emptyList(),
    val recentActivity: List<AuditLogEntry> = emptyList(),
    // Transient action feedback
    val message: String? = null,
    /** Server names with a pin action in flight. */
    val pinningServers: Set<String> = emptySet(),
    /** Server names with a power action in flight. */
    val poweringServers: Set<String> = emptySet(),
    val lastUpdatedEpochMs: Long = 0L,
)
