/*
 * Fetches a player's audit entries, passing a fixed 100, as a Result.
 */
package com.valtaro.android.ui.screens.players

suspend fun PlayerExtrasViewModel.fetchPlayerAudit(slug: String, pid: String) = runCatching { api.getPlayerAudit(slug, pid, 100).entries }
