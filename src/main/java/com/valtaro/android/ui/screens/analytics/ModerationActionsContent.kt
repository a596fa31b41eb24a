package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.ModerationAnalyticsResponse
import com.valtaro.android.ui.theme.refugeAmber

@Composable
internal fun ColumnScope.ModerationActionsContent(moderation: ModerationAnalyticsResponse) {
    // Emits one row per action in list order; an empty list renders nothing, with no empty-state
    // text.
    for (count in moderation.actions) {
        MetricLine(count.action, fmt(count.count), refugeAmber);
    }
}
