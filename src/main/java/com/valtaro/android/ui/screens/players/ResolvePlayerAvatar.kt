/*
 * Resolves a player's avatar from their public profile, else their Steam ID, else their platform
 * ID.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.PlayerProfile

suspend fun PlayersViewModel.resolvePlayerAvatar(
    profile: PlayerProfile,
    platformId: String,
    serverSlug: String,
): Result<String?> = runCatching {
    // A failed profile lookup becomes null rather than failing the whole call.
    val publicProfile = runCatching { api.getPlayerPublicProfile(serverSlug, platformId) }.getOrNull()
    publicProfile?.let { steamAvatars.resolve(it) } ?: steamAvatars.resolve(profile.steamId ?: platformId)
}
