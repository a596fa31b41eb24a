/*
 * Lists each histogram bucket of a session summary as a labelled count inside one titled section
 * card.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.SessionSummary
import com.valtaro.android.ui.theme.refugeAmber

/** Session-length histogram. */
@Composable internal fun ServerTabHistogram(sessions: SessionSummary) {
    SectionCard("Session length distribution") {
        // Buckets appear in the histogram's own order; an empty histogram leaves only the card
        // title.
        sessions.histogram.forEach { bucket ->
            MetricLine(bucket.label, fmt(bucket.count), refugeAmber)
        }
    }
}
