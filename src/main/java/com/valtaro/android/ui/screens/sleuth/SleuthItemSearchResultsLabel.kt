/*
 * Adds one lazy-list heading with the result count, for example "Results (0)" when the list is
 * empty.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.lazy.LazyListScope

import com.valtaro.android.ui.components.SectionLabel

fun LazyListScope.sleuthItemSearchResultsLabel(
    state: SleuthUiState
) {
    item {
        SectionLabel("Results (${state.itemSearchResults.size})")
    }
}
