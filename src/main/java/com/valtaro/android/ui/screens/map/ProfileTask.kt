/*
 * Fetches the player's profile; unlike the sibling tasks, failures propagate to the caller.
 */
package com.valtaro.android.ui.screens.map

import com.valtaro.android.data.model.PlayerProfile

internal suspend fun MapViewModel.profileTask(serverSlug: String, pid: String): PlayerProfile =
    api.getPlayerProfile(serverSlug, pid)
