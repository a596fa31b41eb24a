/*
 * Shows the search row's controls: a button that toggles the caller's showSearchFilters flag, and
 * a clear button present only while the search text is non-empty.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh

@Composable
fun ForumSearchRow(
    vm: ForumViewModel,
    showSearchFilters: MutableState<Boolean>,
    ui: State<ForumUiState>,
    searchText: MutableState<String>,
) {
    Row {
        IconButton(onClick = {
            showSearchFilters.value = !showSearchFilters.value
        }) {
            // The icon is amber if the filter panel is open or any filter is active (category,
            // tag, non-blank author, titles-only or solved-only), and ash otherwise, so an author
            // of only spaces keeps it ash.
            Icon(
                Icons.Filled.FilterList,
                contentDescription = "Search filters",
                tint = if (showSearchFilters.value || ui.value.searchCategory != null || ui.value.searchTag != null || ui.value.searchAuthor.isNotBlank() || ui.value.searchTitlesOnly || ui.value.searchSolvedOnly
                ) RefugeAmber else RefugeAsh,
            )
        }
        // Tapping empties the local text first, then calls clearSearch on the view model.
        if (searchText.value.isNotEmpty()) IconButton(
            { searchText.value = ""; vm.clearSearch() },
        ) {
            Icon(Icons.Filled.Clear, contentDescription = "Clear search")
        }
    }
}
