/*
 * Renders one forum topic card for a given list index and gives it a click action that opens that
 * topic.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.valtaro.android.data.model.ForumTopicSummary

class ItemContent(
    private val items: List<ForumTopicSummary>,
    private val onNavigateToTopic: (ForumTopicSummary) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val topic = items[index]
        // Keyed on both the callback and the topic, so the same click lambda is reused across
        // recompositions until either one changes.
        val it = remember(onNavigateToTopic, topic) { { onNavigateToTopic(topic) } }
        TopicSummaryCard(
            topic,
            it,
        )
    }
}
