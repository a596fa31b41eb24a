package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.PlayerAnalyticsEntry

/** Maps a list index to the content type of the player at that index. */
internal fun playersTabItemContentType(
    contentType: (PlayerAnalyticsEntry) -> Any?,
    players: List<PlayerAnalyticsEntry>,
): (Int) -> Any? =
    { index -> contentType(players[index]) }
