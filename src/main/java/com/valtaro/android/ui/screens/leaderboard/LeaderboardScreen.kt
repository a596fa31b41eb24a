/*
 * Hosts the leaderboard. It collects the view model's UI state, asks for the overview whenever
 * serverSlug changes, and shows one of four bodies: loading, an error with retry, the category
 * overview, or the selected category's rows. selectedCategory decides between the two lists: null
 * means the overview, and the toolbar's list button sets it back to null through selectCategory.
 * The item helpers receive the view model, serverSlug and the collected State holder, so row taps
 * and loads run through the same view model.
 */
package com.valtaro.android.ui.screens.leaderboard

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.ScreenScaffold

/**
 * The overview of every board, or one category's ranking once a card is opened; the list icon goes
 * back to the overview. [onViewPlayer] is null on the player-side view, where rows open nothing.
 */
@Composable
fun LeaderboardScreen(
    serverSlug: String,
    onBack: () -> Unit,
    onViewPlayer: ((String) -> Unit)? = null,
    viewModel: LeaderboardViewModel = hiltViewModel(),
) {
    // The State holder itself is handed to the item helpers below, so it is kept next to the
    // unwrapped value.
    val ui = viewModel.ui.collectAsState()
    // The effect is keyed on serverSlug, so the overview is requested on first composition and
    // again only when the server changes, not on every recomposition.
    LaunchedEffect(serverSlug) { viewModel.loadOverview(serverSlug) }
    val state = ui.value
    ScreenScaffold(
        title = if (state.selectedCategory == null) "Leaderboard" else state.selectedCategoryLabel,
        subtitle = state.myRank?.let { "Your rank #$it ${state.myValue.orEmpty()}" },
        onNavigateBack = onBack,
        actions = {
            if (state.selectedCategory != null) {
                // Selecting null returns to the overview.
                IconButton(onClick = { viewModel.selectCategory(serverSlug, null) }) {
                    Icon(Icons.AutoMirrored.Filled.List, contentDescription = "All boards")
                }
            }
        },
    ) {
        // The order of the branches matters: loading wins over an error, and an error hides both
        // lists.
        when {
            state.loading -> LoadingState()
            // Retry clears the error first, then selects the current category again. That category
            // is null while the overview is showing.
            state.error != null -> ErrorState(state.error) {
                viewModel.clearError()
                viewModel.selectCategory(serverSlug, state.selectedCategory)
            }
            state.selectedCategory == null -> LazyColumn {
                val categories = state.categories
                items(categories.size, key = ItemKeyAt({ it.key }, categories), contentType = ItemContentTypeAt(NullContentType, categories)) { index ->
                    LeaderboardOverviewItem(categories, viewModel, serverSlug, ui)(this, index)
                }
            }
            else -> LazyColumn {
                // The count label is the list's first item, placed above the rows.
                item { LeaderboardCountLabel(ui)(this) }
                val rows = state.entries
                // The key joins index and platformId, e.g. "3:abc", so keys stay unique even if
                // one platformId appears twice.
                items(rows.size, key = IndexedItemKey({ i, row -> "$i:${row.platformId}" }, rows), contentType = IndexedNullContentType(rows)) { index ->
                    LeaderboardRowItem(rows, viewModel, serverSlug, onViewPlayer, ui)(this, index)
                }
            }
        }
    }
}
