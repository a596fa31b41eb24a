/*
 * Turns a per-event content-type function into an index-based one by looking up the event at each
 * index.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.AnalyticsEvent

class EventsTabItemContentType(
    private val contentType: (AnalyticsEvent) -> Any?,
    private val items: List<AnalyticsEvent>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
