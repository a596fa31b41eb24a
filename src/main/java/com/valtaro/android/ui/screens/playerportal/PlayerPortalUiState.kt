/*
 * Holds the player portal screen's state as one immutable value. It covers access and player
 * loading, the chosen view and server, and the player's shop, character, inventory, skills,
 * purchases and live data. It also holds teleport destinations, online players, a public profile
 * lookup and server chat. Being a data class, it is changed through copy, and equality compares
 * every field.
 */
package com.valtaro.android.ui.screens.playerportal

import com.valtaro.android.data.model.GameOnlinePlayer
import com.valtaro.android.data.model.InventoryResponse
import com.valtaro.android.data.model.MyShopResponse
import com.valtaro.android.data.model.PlayerLiveResponse
import com.valtaro.android.data.model.PlayerProfile
import com.valtaro.android.data.model.PlayerPublicProfile
import com.valtaro.android.data.model.PlayerPurchase
import com.valtaro.android.data.model.PlayerServerChatMessage
import com.valtaro.android.data.model.SavedTeleport
import com.valtaro.android.data.model.ServerSummary
import com.valtaro.android.data.model.SkillsResponse
import com.valtaro.android.data.model.Waypoint

/**
 * Every property has a default, so calling the constructor with no arguments gives the starting
 * state: loadingAccess true, view PLAYER, nothing selected, lists empty, countdown zero. Loading
 * flags and error strings are separate for the main view, public profile and chat, so each can be
 * set alone.
 */
data class PlayerPortalUiState(
    val loadingAccess: Boolean = true,
    val loadingPlayer: Boolean = false,
    val error: String? = null,
    val view: AppView = AppView.PLAYER,
    val adminServers: List<ServerSummary> = emptyList(),
    val playerServers: List<PlayerServerChoice> = emptyList(),
    val selectedServer: PlayerServerChoice? = null,
    val profile: MyShopResponse? = null,
    val character: PlayerProfile? = null,
    val inventory: InventoryResponse? = null,
    val skills: SkillsResponse? = null,
    val purchases: List<PlayerPurchase> = emptyList(),
    val live: PlayerLiveResponse? = null,
    val homes: List<SavedTeleport> = emptyList(),
    val waypoints: List<Waypoint> = emptyList(),
    val onlinePlayers: List<GameOnlinePlayer> = emptyList(),
    val onlinePlayersLoading: Boolean = false,
    val friendTeleportEnabled: Boolean = false,
    val friendBusyTarget: String? = null,
    val selectedPublicProfile: PlayerPublicProfile? = null,
    val publicProfileLoading: Boolean = false,
    val publicProfileError: String? = null,
    val chatMessages: List<PlayerServerChatMessage> = emptyList(),
    val chatLoading: Boolean = false,
    val chatConnected: Boolean = false,
    val chatSending: Boolean = false,
    val chatError: String? = null,
    val chatPlayerName: String = "",
    val chatLastSentId: Int? = null,
    val teleportBusy: Boolean = false,
    val teleportTarget: String? = null,
    val countdown: Int = 0,
    val message: String? = null,
)
