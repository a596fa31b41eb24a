/*
 * Adds one lazy-list item that places ActivityHoursCard for the given response inside a titled
 * section card.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyListScope

import com.valtaro.android.data.model.ActivityHoursResponse

internal fun LazyListScope.activityHoursItem(
    hours: ActivityHoursResponse
) {
    item {
        SectionCard("Busiest hours · UTC") {
            ActivityHoursCard(hours)
        }
    }
}
