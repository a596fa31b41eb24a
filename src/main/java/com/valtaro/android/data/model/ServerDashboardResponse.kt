/*
 * Holds the server dashboard payload decoded with kotlinx.serialization: agent status, server
 * name, host and world stats, online players, leaderboard, history and diagnostics.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to false, an empty string,
 * empty lists or default nested objects.
 */
@Serializable
data class ServerDashboardResponse(
    val agentOnline: Boolean = false,
    val serverName: String = "",
    val host: HostInfoResponse = HostInfoResponse(),
    val world: WorldStatsResponse = WorldStatsResponse(),
    val online: List<OnlinePlayerSummary> = emptyList(),
    val leaderboard: List<LeaderboardEntry> = emptyList(),
    val history: List<DashboardHistoryEntry> = emptyList(),
    val diag: DiagInfo = DiagInfo(),
)
