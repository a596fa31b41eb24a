/*
 * Renders the event at a lazy-list index inside a section card titled by its action.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.AnalyticsEvent

class EventsTabItemContent(
    private val items: List<AnalyticsEvent>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val event = items[index]
        // A blank or whitespace-only action falls back to the title "Event".
        SectionCard(title = event.action.ifBlank { "Event" }) { EventsTabSectionContent(event) }
    }
}
