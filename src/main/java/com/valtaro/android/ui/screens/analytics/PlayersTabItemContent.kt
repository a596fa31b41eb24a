/*
 * Builds the body of each player item in a lazy list: it reports the player's platformId when the
 * item enters composition, then draws a card with that player's avatar URL and a click that opens
 * the player's drilldown.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.valtaro.android.data.model.PlayerAnalyticsEntry

internal fun playersTabItemContent(
    players: List<PlayerAnalyticsEntry>,
    onPlayerDrilldown: (String, String?) -> Unit,
    onVisiblePlayer: (String) -> Unit,
    state: AnalyticsUiState,
): @Composable LazyItemScope.(Int) -> Unit =
    { index ->
        val p = players[index]
        LaunchedEffect(p.platformId) { onVisiblePlayer(p.platformId) }
        PlayerAnalyticsCard(
            player = p,
            avatarUrl = state.playerAvatarUrls[p.platformId],
            onClick = { onPlayerDrilldown(p.platformId, p.name) },
        )
    }
