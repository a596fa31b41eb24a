/*
 * Renders the topic summary card for one lazy-list index, with a click action that opens that
 * topic by its id.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.valtaro.android.data.model.ForumTopicSummary

internal class CategoryTopicsTabItem(
    private val items: List<ForumTopicSummary>,
    private val onNavigateToTopic: (Int) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(idx: Int) {
        val topic = items[idx]
        // Remembered per topic and callback, so the click lambda stays stable across
        // recompositions.
        val onTopic = remember(topic, onNavigateToTopic) { TopicOpenAction(onNavigateToTopic, topic) }
        TopicSummaryCard(topic = topic, onClick = onTopic)
    }
}
