/*
 * Renders the outposts section header as a lazy list item, with the number of servers in the hub
 * state as its count.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class OutpostsTitleItem(
    private val uiState: HubUiState
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        SectionTitle("OUTPOSTS", uiState.servers.size)
    }
}
