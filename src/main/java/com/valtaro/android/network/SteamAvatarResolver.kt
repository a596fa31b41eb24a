/*
 * Turns a player's data into an avatar URL. A non-blank panel avatar wins; otherwise the SteamID64
 * is looked up in the Steam community profile XML. The blocking I/O runs on the IO dispatcher, and
 * any failure along the way becomes null.
 */
package com.valtaro.android.network

import com.valtaro.android.data.model.PlayerProfile
import com.valtaro.android.data.model.PlayerPublicProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Finds a player's avatar URL: the one the panel already knows, else the full avatar of the Steam
 * community profile of a SteamID64. Returns null when neither gives one; never throws.
 */
@Singleton
class SteamAvatarResolver @Inject constructor() {

    suspend fun resolve(profile: PlayerPublicProfile): String? =
        profile.avatarUrl?.takeIf { it.isNotBlank() } ?: resolve(profile.steamId)

    suspend fun resolve(profile: PlayerProfile): String? = resolve(profile.steamId)

    suspend fun resolve(steamId: String?): String? {
        // Only a 17-digit id with the 7656119 prefix goes to the network; anything else returns
        // null at once.
        if (steamId == null || !STEAM_ID64.matches(steamId)) return null
        return withContext(Dispatchers.IO) {
            runCatching {
                val connection = URL("$STEAM_COMMUNITY/profiles/$steamId?xml=1").openConnection() as HttpURLConnection
                connection.connectTimeout = 5_000
                connection.readTimeout = 5_000
                try {
                    val xml = connection.inputStream.bufferedReader().use { it.readText() }
                    AVATAR_FULL.find(xml)?.groupValues?.get(1)?.trim()?.takeIf { it.startsWith("https://") }
                } finally {
                    connection.disconnect()
                }
            }.getOrNull()
        }
    }

    private companion object {
        const val STEAM_COMMUNITY = "https://steamcommunity.com"
        val STEAM_ID64 = Regex("7656119\\d{10}")
        /**
         * DOT_MATCHES_ALL lets the lazy capture span line breaks, and the optional CDATA groups
         * strip that wrapper when it is present.
         */
        val AVATAR_FULL = Regex("<avatarFull>\\s*(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?\\s*</avatarFull>", RegexOption.DOT_MATCHES_ALL)
    }
}
