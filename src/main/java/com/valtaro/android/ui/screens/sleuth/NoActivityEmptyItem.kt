/*
 * Renders a lazy-list empty state for when the selected players and time window produce no tracks
 * or events.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Timeline
import androidx.compose.runtime.Composable

import com.valtaro.android.ui.components.EmptyState

/**
 * The icon and the two texts are passed positionally, so their order must match EmptyState's
 * parameter order.
 */
@Composable
internal fun LazyItemScope.NoActivityEmptyItem() =
  EmptyState(
    Icons.Filled.Timeline,
    "No recorded activity",
    "No tracks or events exist for the selected players and time window.",
  )
