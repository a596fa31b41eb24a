/*
 * Fetches a player's queued messages, wrapping any thrown exception in a Result.
 */
package com.valtaro.android.ui.screens.players

suspend fun PlayerExtrasViewModel.fetchQueuedMessages(slug: String, pid: String) = runCatching { api.getQueuedMessages(slug, pid).messages }
