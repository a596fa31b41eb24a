/*
 * Immutable state of the player drilldown screen. The main detail load and the separate
 * ping-history load each keep their own loading and error fields, and `avatarUrl` can be filled
 * from either the detail or the public profile.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.PlayerAnalyticsDetail
import com.valtaro.android.data.model.PlayerPingResponse

data class PlayerDrilldownUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val detail: PlayerAnalyticsDetail? = null,
    val pingHistory: PlayerPingResponse? = null,
    val pingLoading: Boolean = false,
    val pingError: String? = null,
    val playerName: String = "",
    val platformId: String = "",
    /** Public profile avatar URL (used as fallback if detail omits avatarUrl). */
    val avatarUrl: String? = null,
)
