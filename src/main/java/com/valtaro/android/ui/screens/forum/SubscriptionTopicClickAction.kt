/*
 * Click handler that hands the captured topic's id to onNavigateToTopic.
 */
package com.valtaro.android.ui.screens.forum

import com.valtaro.android.data.model.ForumTopicSummary

internal class SubscriptionTopicClickAction(
    private val onNavigateToTopic: (Int) -> Unit,
    private val topic: ForumTopicSummary,
) : () -> Unit {
    override fun invoke() = onNavigateToTopic(topic.id)
}
