/*
 * Renders the queued removal at a given list index as a full-width card, handing that removal and
 * the delete callback to WipedSectionCardContent.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtaro.android.data.model.QueuedRemoval
import com.valtaro.android.ui.components.RefugeCardSimple

class WipedSectionItemContent(
    private val items: List<QueuedRemoval>,
    private val onDelete: (QueuedRemoval) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Plain list indexing, so index must lie in 0 until items.size or this throws
        // IndexOutOfBoundsException.
        val removal = items[index]

        RefugeCardSimple(
            modifier = Modifier.fillMaxWidth(),
        ) {
            WipedSectionCardContent(
                onDelete = onDelete,
                removal = removal,
            )
        }
    }
}
