/*
 * Fetches a player's pending items, wrapping any thrown exception in a Result.
 */
package com.valtaro.android.ui.screens.players

suspend fun PlayerExtrasViewModel.fetchPlayerPending(slug: String, pid: String) = runCatching { api.getPlayerPending(slug, pid).pending }
