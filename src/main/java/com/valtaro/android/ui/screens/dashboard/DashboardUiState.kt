package com.valtaro.android.ui.screens.dashboard

import com.valtaro.android.data.model.DashboardHistoryEntry
import com.valtaro.android.data.model.DiagInfo
import com.valtaro.android.data.model.HostInfoResponse
import com.valtaro.android.data.model.LeaderboardEntry
import com.valtaro.android.data.model.OnlinePlayerSummary
import com.valtaro.android.data.model.WorldStatsResponse

/** Composite UI state for the dashboard. */
data class DashboardUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val agentOnline: Boolean = false,
    val serverName: String = "",
    val hostInfo: HostInfoResponse? = null,
    val worldStats: WorldStatsResponse? = null,
    val online: List<OnlinePlayerSummary> = emptyList(),
    val leaderboard: List<LeaderboardEntry> = emptyList(),
    val history: List<DashboardHistoryEntry> = emptyList(),
    val diag: DiagInfo = DiagInfo(),
    val lastUpdateMs: Long = 0L,
    /** Tenant slug, or `""` when none is set. */
    val tenantSlug: String = "",
)
