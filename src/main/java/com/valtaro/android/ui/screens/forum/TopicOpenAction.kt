/*
 * Callable that opens a topic by passing the stored topic's id to the navigation callback.
 */
package com.valtaro.android.ui.screens.forum

import com.valtaro.android.data.model.ForumTopicSummary

internal class TopicOpenAction(
    private val onNavigateToTopic: (Int) -> Unit,
    private val topic: ForumTopicSummary,
) : () -> Unit {
    override fun invoke() {
        onNavigateToTopic(topic.id)
    }
}
