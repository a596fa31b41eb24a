/*
 * Holds the players screen state, with separate loading flags and errors for the online and
 * offline lists.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.Player

data class PlayersUiState(
    val onlineLoading: Boolean = true,
    val offlineLoading: Boolean = true,
    val onlineError: String? = null,
    val offlineError: String? = null,
    val rosterOnline: Boolean? = null,
    val onlinePlayers: List<Player> = emptyList(),
    val offlinePlayers: List<Player> = emptyList(),
    val searchQuery: String = "",
)
