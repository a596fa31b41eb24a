/*
 * Checks permissions held as a map from capability name to granted flag, where a player action is
 * first mapped to the capability that gates it. OWNER_PLAYER_CAPABILITIES is a fixed set of nine
 * capability names.
 */
@file:JvmName("PlayerModerationViewModelKt")

package com.valtaro.android.ui.screens.players

internal val OWNER_PLAYER_CAPABILITIES = setOf(
    "players_view", "players_message", "players_kick", "players_ban",
    "players_money", "players_roles", "players_inventory", "players_fun",
    "files_write",
)

/**
 * A missing key and false both deny, and only an explicit true grants; for example,
 * mapOf("players_kick" to true).can("players_ban") is false.
 */
fun Map<String, Boolean>.can(cap: String): Boolean = this[cap] == true

// Maps a player action to the capability that gates it; unknown actions are checked as capabilities.
fun Map<String, Boolean>.canPlayerAction(action: String): Boolean = can(
    when (action) {
        "reset" -> "players_ban"
        "sessions", "alts" -> "players_view"
        "progression" -> "players_money"
        "buffs", "horde", "party-action" -> "players_fun"
        "donor" -> "players_roles"
        "game-admin" -> "players_message"
        "inventory-remove" -> "players_inventory"
        "prefab-reset" -> "files_write"
        "reset-claim" -> "players_ban"
        else -> action
    }
)
