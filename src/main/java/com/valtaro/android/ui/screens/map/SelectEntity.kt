/*
 * Loads what a selected player shows, fetching the profile, public profile and live player entry
 * concurrently.
 */
package com.valtaro.android.ui.screens.map

import com.valtaro.android.data.model.Player
import com.valtaro.android.data.model.PlayerProfile
import com.valtaro.android.data.model.PlayerPublicProfile
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun MapViewModel.selectEntity(
    serverSlug: String,
    pid: String,
): Triple<PlayerProfile, PlayerPublicProfile?, Player?> = coroutineScope {
    val profileAsync = async { profileTask(serverSlug, pid) }
    val mapProfileAsync = async { publicProfileTask(serverSlug, pid) }
    val playersAsync = async { playerTask(serverSlug, pid) }
    // Only the profile fetch can throw. Its failure cancels the other two and propagates out of
    // coroutineScope.
    Triple(profileAsync.await(), mapProfileAsync.await(), playersAsync.await())
}
