package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.PlayerAnalyticsEntry

/** Maps a list index to the key of the player at that index. */
internal fun playersTabItemKey(
    key: (PlayerAnalyticsEntry) -> Any,
    players: List<PlayerAnalyticsEntry>,
): (Int) -> Any =
    { index -> key(players[index]) }
