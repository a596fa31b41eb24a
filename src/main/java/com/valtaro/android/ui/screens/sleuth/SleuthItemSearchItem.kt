/*
 * Adds one lazy-list entry holding an "Item Search" label and a full-width card that wraps
 * SleuthItemSearchCard. The state, view model and slug pass through unchanged.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.SectionLabel

fun LazyListScope.sleuthItemSearchItem(
    state: SleuthUiState,
    viewModel: SleuthViewModel,
    slug: String
) {
    // The label, spacer and card share a single item, so they scroll as one entry.
    item {
        SectionLabel("Item Search")
        Spacer(Modifier.height(4.dp))
        RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
            SleuthItemSearchCard(state, viewModel, slug)
        }
    }
}
