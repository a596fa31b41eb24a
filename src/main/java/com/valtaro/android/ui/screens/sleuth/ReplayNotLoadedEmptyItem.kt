/*
 * Renders a lazy-list empty state saying the replay is not loaded, and prompts the user to pick
 * players and a time window and then refresh.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Map
import androidx.compose.runtime.Composable

import com.valtaro.android.ui.components.EmptyState

/**
 * It has the same EmptyState form as NoActivityEmptyItem and differs only in its map icon and
 * texts.
 */
@Composable
internal fun LazyItemScope.ReplayNotLoadedEmptyItem() =
  EmptyState(
    Icons.Filled.Map,
    "Replay not loaded",
    "Select players and a time window, then tap refresh.",
  )
