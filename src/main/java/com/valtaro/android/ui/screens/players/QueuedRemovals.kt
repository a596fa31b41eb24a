/*
 * Fetches a player's queued removals, wrapping any thrown exception in a Result.
 */
package com.valtaro.android.ui.screens.players

suspend fun PlayerExtrasViewModel.fetchQueuedRemovals(slug: String, pid: String) = runCatching { api.getQueuedRemovals(slug, pid).removals }
