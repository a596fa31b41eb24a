/*
 * Finds the first player on the server whose platform or Steam id matches pid; a failed request or
 * no match gives null.
 */
package com.valtaro.android.ui.screens.map

import com.valtaro.android.data.model.Player

internal suspend fun MapViewModel.playerTask(serverSlug: String, pid: String): Player? =
    runCatching {
        api.getPlayers(serverSlug).players
            .firstOrNull { it.platformId == pid || it.steamId == pid }
    }.getOrNull()
