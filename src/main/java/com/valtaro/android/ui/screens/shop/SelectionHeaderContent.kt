/*
 * Draws a header row for the shop grid, with a count of shown versus total items on the left and,
 * in select mode, the number of selected items on the right. The caller supplies the filtered list
 * and the shared select-mode and selected-id states. This class only reads those states and
 * changes neither.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.ShopItem
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh

internal class SelectionHeaderContent(
    private val filtered: List<ShopItem>,
    private val uiState: State<ShopUiState>,
    private val selectMode: MutableState<Boolean>,
    private val selectedIds: MutableState<Set<Int>>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
            // Header row: item count + selection count (only when select mode)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Compares the size of the passed filtered list with the size of every item list
                // in the UI state, e.g. "3 of 10 items" when three of ten items are kept.
                Text(
                    text = "${filtered.size} of ${uiState.value.items.size} items",
                    color = refugeAsh,
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.padding(start = 8.dp, top = 4.dp),
                )
                if (selectMode.value) {
                    // The count is the size of the id set, so an id cannot be counted twice;
                    // outside select mode this text is left out of the row entirely, not just
                    // blanked.
                    Text(
                        "${selectedIds.value.size} selected",
                        color = refugeAmber,
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(end = 8.dp, top = 4.dp),
                    )
                }
            }
    }
}
