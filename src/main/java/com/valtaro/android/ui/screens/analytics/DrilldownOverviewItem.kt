/*
 * Wraps one player's analytics detail in a full-width card and hands the card's contents to
 * DrilldownOverviewDetail.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtaro.android.data.model.PlayerAnalyticsDetail
import com.valtaro.android.ui.components.RefugeCardSimple

@Composable
private fun DrilldownOverviewItem(detail: PlayerAnalyticsDetail) {
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
        DrilldownOverviewDetail(detail = detail)
    }
}
