/*
 * Fetches the online-player list for a game slug, so callers get a Result and the api's exceptions
 * never reach them.
 */
package com.valtaro.android.ui.screens.playerportal

import com.valtaro.android.data.model.GameOnlinePlayersResponse

suspend fun PlayerPortalViewModel.fetchPlayerPortalOnlinePlayers(slug: String): Result<GameOnlinePlayersResponse> {
    return try {
        Result.success(api.getGameOnlinePlayers(slug))
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
