package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.ModerationAnalyticsResponse

/**
 * Wraps the per-action moderation counts in a card titled "Moderation actions" for lazy list
 * items.
 */
@Composable
internal fun LazyItemScope.ModerationActionsSection(moderation: ModerationAnalyticsResponse) {
    SectionCard("Moderation actions") { ModerationActionsContent(moderation) };
}
