/*
 * Fetches a player's pack redemptions, wrapping any thrown exception in a Result.
 */
package com.valtaro.android.ui.screens.players

suspend fun PlayerExtrasViewModel.fetchPackRedemptions(slug: String, pid: String) = runCatching { api.getPlayerPackRedemptions(slug, pid).redemptions }
