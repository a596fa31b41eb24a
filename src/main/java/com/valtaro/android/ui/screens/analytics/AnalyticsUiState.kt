/*
 * Holds the whole analytics screen state as one immutable value: a top-level loading flag, error
 * and overview, the chosen tab and a day-count filter, then one block of fields for each data area
 * (economy, players, server, events and activity). Each block pairs nullable response fields,
 * which stay null until set, with its own loading flag, an overall error message and a map of
 * per-panel error messages keyed by string. One area or one panel can therefore carry an error
 * without clearing the others. Only the events block has a second loading flag and error for
 * fetching more entries, kept apart from its first load.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.ActivityCommandsResponse
import com.valtaro.android.data.model.ActivityHoursResponse
import com.valtaro.android.data.model.ActivityLogResponse
import com.valtaro.android.data.model.ActivityOutcomesResponse
import com.valtaro.android.data.model.ActivityTimelineResponse
import com.valtaro.android.data.model.AnalyticsEventsResponse
import com.valtaro.android.data.model.AnalyticsOverview
import com.valtaro.android.data.model.ChatSummaryResponse
import com.valtaro.android.data.model.EconomyCompareResponse
import com.valtaro.android.data.model.EconomyFlowResponse
import com.valtaro.android.data.model.EconomyLeaderboardsResponse
import com.valtaro.android.data.model.EconomyLedgerResponse
import com.valtaro.android.data.model.EconomyPiesResponse
import com.valtaro.android.data.model.EconomySinksResponse
import com.valtaro.android.data.model.EconomySuggestionsResponse
import com.valtaro.android.data.model.EconomySummary
import com.valtaro.android.data.model.EconomyWealthResponse
import com.valtaro.android.data.model.ModerationAnalyticsResponse
import com.valtaro.android.data.model.PlayerAnalytics
import com.valtaro.android.data.model.PlayerAnalyticsStatsResponse
import com.valtaro.android.data.model.PlayerGeoResponse
import com.valtaro.android.data.model.PlayerRetentionResponse
import com.valtaro.android.data.model.SessionConcurrencyResponse
import com.valtaro.android.data.model.SessionSummary
import com.valtaro.android.data.model.WorldHeatmapResponse

/**
 * The defaults describe the first frame: isLoading starts true while every data field is null,
 * every error is null, every panel error map is empty, the tab is OVERVIEW and daysFilter is 30.
 * As a data class with only val fields, any change means building a new instance, for example with
 * copy, and equality compares every field. playerAvatarUrls may map a key to null, which is
 * distinct from that key being absent.
 */
data class AnalyticsUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val overview: AnalyticsOverview? = null,

    val selectedTab: AnalyticsTab = AnalyticsTab.OVERVIEW,
    val daysFilter: Int = 30,

    val economySummary: EconomySummary? = null,
    val economyFlow: EconomyFlowResponse? = null,
    val economySinks: EconomySinksResponse? = null,
    val economyWealth: EconomyWealthResponse? = null,
    val economyPies: EconomyPiesResponse? = null,
    val economyLedger: EconomyLedgerResponse? = null,
    val economyLeaderboards: EconomyLeaderboardsResponse? = null,
    val economySuggestions: EconomySuggestionsResponse? = null,
    val economyCompare: EconomyCompareResponse? = null,
    val economyLoading: Boolean = false,
    val economyError: String? = null,
    val economyPanelErrors: Map<String, String> = emptyMap(),

    val players: PlayerAnalytics? = null,
    val playerGeo: PlayerGeoResponse? = null,
    val playerRetention: PlayerRetentionResponse? = null,
    val playerStats: PlayerAnalyticsStatsResponse? = null,
    val playersLoading: Boolean = false,
    val playersError: String? = null,
    val playerPanelErrors: Map<String, String> = emptyMap(),
    val playerAvatarUrls: Map<String, String?> = emptyMap(),

    val sessionSummary: SessionSummary? = null,
    val sessionConcurrency: SessionConcurrencyResponse? = null,
    val worldHeatmap: WorldHeatmapResponse? = null,
    val chatSummary: ChatSummaryResponse? = null,
    val moderation: ModerationAnalyticsResponse? = null,
    val serverLoading: Boolean = false,
    val serverError: String? = null,
    val serverPanelErrors: Map<String, String> = emptyMap(),

    val analyticsEvents: AnalyticsEventsResponse? = null,
    val eventsLoading: Boolean = false,
    val eventsLoadingMore: Boolean = false,
    val eventsLoadMoreError: String? = null,
    val eventsError: String? = null,
    val eventPanelErrors: Map<String, String> = emptyMap(),

    val activityLog: ActivityLogResponse? = null,
    val activityCommands: ActivityCommandsResponse? = null,
    val activityTimeline: ActivityTimelineResponse? = null,
    val activityHours: ActivityHoursResponse? = null,
    val activityOutcomes: ActivityOutcomesResponse? = null,
    val activityLoading: Boolean = false,
    val activityError: String? = null,
    val activityPanelErrors: Map<String, String> = emptyMap()
)
