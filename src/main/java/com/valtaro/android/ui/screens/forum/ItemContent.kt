package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.valtaro.android.data.model.ForumTopicSummary

import kotlin.jvm.internal.Lambda

class ItemContent(
    private val items: List<ForumTopicSummary>,
    private val onNavigateToTopic: (ForumTopicSummary) -> Unit,
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changed
        if ((changed and 0x6) == 0) {
            // Caller left the scope's two bits unknown, so compare now: 4 marks changed, 2
            // unchanged.
            val isChanged = if (composer.changed(scope)) 4 else 2
            dirty = dirty or isChanged
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            // Same check for index in the next bit pair: 32 changed, 16 unchanged.
            val isChanged = if (composer.changed(index)) 32 else 16
            dirty = dirty or isChanged
        }
        // Neither the scope nor the index changed: reuse the previous composition
        if ((dirty and 0x93) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            val topic = items[index]
            // Every startReplaceGroup here needs its matching endReplaceGroup, in nested order.
            composer.startReplaceGroup(-1834742134)
            composer.startReplaceGroup(-890468170)
            // The click lambda is rebuilt only when the callback or topic instance differs,
            // keeping it stable for the card.
            val invalid = composer.changed(onNavigateToTopic) or composer.changedInstance(topic)
            var it = composer.rememberedValue()
            // Empty means nothing was remembered yet, as on first composition.
            if (invalid || it === Composer.Empty) {
                it = { onNavigateToTopic(topic) }
                composer.updateRememberedValue(it)
            }
            composer.endReplaceGroup()
            TopicSummaryCard(
                topic,
                it as () -> Unit,
                composer,
                0,
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
