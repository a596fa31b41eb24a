/*
 * Composable label stating how many ranked players the leaderboard shows, read from the shared UI
 * state on each composition.
 */
package com.valtaro.android.ui.screens.leaderboard

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAsh

internal class LeaderboardCountLabel(
    private val ui: State<LeaderboardUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Snapshot boards take priority over the count check. Otherwise 50 entries against a
        // selectedCount of 200 give "Showing 50 of 200 ranked players", while 200 or more entries
        // print only "200 ranked players".
        val text = if (ui.value.selectedIsSnapshot) {
            "Top ${ui.value.entries.size} snapshot · the service does not expose a full ${ui.value.selectedCategoryLabel.lowercase()} board"
        } else if (ui.value.entries.size < ui.value.selectedCount) {
            "Showing ${ui.value.entries.size} of ${ui.value.selectedCount} ranked players"
        } else {
            "${ui.value.selectedCount} ranked players"
        }
        Text(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 5.dp),
            text = text,
            color = refugeAsh,
            fontSize = 10.sp,
        )
    }
}
