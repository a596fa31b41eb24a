package com.valtaro.android.ui.screens.leaderboard

import com.valtaro.android.data.model.LeaderboardBoard
import com.valtaro.android.data.model.LeaderboardCategory
import com.valtaro.android.data.model.LeaderboardRow

/**
 * Every default describes the state before anything loads: not loading, no categories, nothing
 * selected, no rows, no error. A null myRank, myValue, selectedCategory or error means the value
 * is absent, not zero or empty.
 */
data class LeaderboardUiState(
    val loading: Boolean = false,
    val categories: List<LeaderboardCategory> = emptyList(),
    /** Full leaderboard for selected category. */
    val entries: List<LeaderboardRow> = emptyList(),
    val myRank: Int? = null,
    val myValue: String? = null,
    val selectedCategory: String? = null,
    /** Display name of the selected category. */
    val selectedCategoryLabel: String = "",
    /** Unit for the selected category. */
    val selectedUnit: String = "",
    val error: String? = null,
    val avatarUrls: Map<String, String?> = emptyMap(),
    /** Overview rows per category. */
    val overviewRows: Map<String, List<LeaderboardRow>> = emptyMap(),
    /** Board summary keyed by category. */
    val overviewBoards: Map<String, LeaderboardBoard> = emptyMap(),
    val selectedCount: Int = 0,
    val selectedIsSnapshot: Boolean = false,
)
