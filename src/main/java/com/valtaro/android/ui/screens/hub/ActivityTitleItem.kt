/*
 * Renders the activity feed's section header as a lazy list item, with the number of recent
 * activity entries as its count.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ActivityTitleItem(
    private val uiState: HubUiState
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        SectionTitle("ACTIVITY FEED", uiState.recentActivity.size)
    }
}
