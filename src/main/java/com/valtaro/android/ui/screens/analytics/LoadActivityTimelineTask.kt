/*
 * Binds a slug and day span to one activity-timeline request; invoking it runs the API call
 * through the model's capture and returns a PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.ActivityTimelineResponse
import kotlinx.coroutines.CoroutineScope

internal class LoadActivityTimelineTask(
    private val model: AnalyticsViewModel,
    private val slug: String,
    private val days: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope): PanelResult<ActivityTimelineResponse> =
        model.capture { model.api.getActivityTimeline(slug, days) }
}
