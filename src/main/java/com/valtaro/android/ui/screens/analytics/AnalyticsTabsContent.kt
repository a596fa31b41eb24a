/*
 * Draws one Tab for each entry in TAB_LABELS and highlights the tab whose index equals the ordinal
 * of the selected tab in state. A click maps the index to AnalyticsTab.entries, so TAB_LABELS must
 * list labels in the same order as that enum.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh

@Composable
internal fun AnalyticsTabsContent(
    viewModel: AnalyticsViewModel,
    serverSlug: String,
    state: State<AnalyticsUiState>,
) {
    TAB_LABELS.forEachIndexed { index, label ->
        val selected = state.value.selectedTab.ordinal == index
        // The remember keys are index, viewModel and serverSlug. State-driven recompositions reuse
        // the same lambda and only a key change rebuilds it.
        val onClick = remember(index, viewModel, serverSlug) {
            {
                // If TAB_LABELS has more labels than the enum has entries, this lookup throws.
                val tab = AnalyticsTab.entries[index]
                // The selection is updated first, then data for that tab is requested for this
                // server.
                viewModel.setTab(tab)
                viewModel.loadTabData(serverSlug, tab)
            }
        }
        Tab(
            selected = selected,
            onClick = onClick,
            text = {
                Text(
                    label,
                    color = if (selected) refugeAmber else refugeAsh,
                    fontSize = 10.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                    letterSpacing = 0.7.sp,
                )
            },
        )
    }
}
