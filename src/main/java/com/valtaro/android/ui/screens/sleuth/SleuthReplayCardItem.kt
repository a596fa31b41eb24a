package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtaro.android.ui.components.RefugeCardSimple

/**
 * One list row that wraps the replay controls in a card.
 */
internal class SleuthReplayCardItem(
    private val state: SleuthUiState,
    private val viewModel: SleuthViewModel,
    private val slug: String
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        // fillMaxWidth makes the card span the whole row whatever its content's width.
        RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
            SleuthReplayCardContent(
                state = state,
                viewModel = viewModel,
                slug = slug
            )
        }
    }
}
