/*
 * Fills a 160 dp tall grid item with a centred message for an empty list, worded by the current
 * search query and category in the UI state.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.ui.theme.refugeAsh

internal class EmptyStateContent(
    private val uiState: State<ShopUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The add prompt appears only when the query is blank (empty or whitespace) and no
                // category is set; any active filter gives the no-match text, e.g. query "  " with
                // a null category still shows the add prompt.
                Text(
                    text = if (uiState.value.searchQuery.isBlank() && uiState.value.selectedCategory == null)
                        "No shop items yet — tap + to add one"
                    else "No items match your filters",
                    color = refugeAsh,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
    }
}
