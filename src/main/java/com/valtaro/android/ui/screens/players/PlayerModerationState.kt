/*
 * Holds one value snapshot of the player moderation screen: the loaded catalog, permission flags,
 * donor tiers and one player's buffs, alts, sessions and party, beside loading flags and separate
 * error and result messages for each source.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.DonorTier
import com.valtaro.android.data.model.FunCatalog
import com.valtaro.android.data.model.PlayerActiveBuff
import com.valtaro.android.data.model.PlayerAltEntry
import com.valtaro.android.data.model.PlayerPartyResponse
import com.valtaro.android.data.model.PlayerSessionEntry

/**
 * Every property has a default, so PlayerModerationState() is the empty starting state, and copy()
 * can change one property while keeping the rest.
 */
data class PlayerModerationState(
    val catalog: FunCatalog? = null,
    val permissions: Map<String, Boolean> = emptyMap(),
    val isOwner: Boolean = false,
    val loading: Boolean = false,
    val error: String? = null,
    val catalogError: String? = null,
    val permissionsError: String? = null,
    val donorTiers: List<DonorTier> = emptyList(),
    val donorTiersError: String? = null,
    /** Per-extras-source failure messages. */
    val extrasErrors: Map<String, String> = emptyMap(),
    val resultMessage: String? = null,
    // Per-player moderation extras.
    val playerBuffs: List<PlayerActiveBuff> = emptyList(),
    val playerAlts: List<PlayerAltEntry> = emptyList(),
    val playerSessions: List<PlayerSessionEntry> = emptyList(),
    val playerParty: PlayerPartyResponse? = null,
    val partyLoading: Boolean = false,
)
