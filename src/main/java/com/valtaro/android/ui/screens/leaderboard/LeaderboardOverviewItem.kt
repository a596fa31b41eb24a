/*
 * Composable row for one category in the overview list. It pairs the category with its stored
 * board and opens that category on tap.
 */
package com.valtaro.android.ui.screens.leaderboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.valtaro.android.data.model.LeaderboardBoard
import com.valtaro.android.data.model.LeaderboardCategory

internal class LeaderboardOverviewItem(
    private val items: List<LeaderboardCategory>,
    private val vm: LeaderboardViewModel,
    private val serverSlug: String,
    private val ui: State<LeaderboardUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val category = items[index]
        // Null when no board is stored under this key yet, and the card receives it as-is.
        val board: LeaderboardBoard? = ui.value.overviewBoards[category.key]
        CategoryOverviewCard(
            category = category,
            board = board,
            onOpenLeaderboard = { vm.selectCategory(serverSlug, category.key) },
        )
    }
}
