/*
 * Fetches a player's chat messages from the api, keeping only the message list, and returns any
 * thrown exception as a failed Result.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.ChatMessage

suspend fun PlayersViewModel.loadPlayerChat(
    serverSlug: String,
    platformId: String,
): Result<List<ChatMessage>> =
    runCatching { api.getPlayerChat(serverSlug, platformId).messages }
