package com.valtaro.android.ui.screens.players

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.OkResponse
import com.valtaro.android.data.model.PlayerBuffRequest
import com.valtaro.android.data.model.PlayerDonorRequest
import com.valtaro.android.data.model.PlayerGameAdminRequest
import com.valtaro.android.data.model.PlayerHordeRequest
import com.valtaro.android.data.model.PlayerProgressionRequest
import com.valtaro.android.data.model.PlayerResetClaimRequest
import com.valtaro.android.data.model.PlayerResetRequest
import com.valtaro.android.data.model.PlayerUnbuffRequest
import com.valtaro.android.data.model.WipeInventoryRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the player moderation screen. Loads the player extras
 * (buffs / alts / sessions / party), the `/fun` catalog and the
 * permissions, and runs each moderation call as a one-shot action.
 *
 * Action failures surface a transient [PlayerModerationState.resultMessage];
 * permissions/tier load failures surface explicit warnings.
 */
@HiltViewModel
class PlayerModerationViewModel @Inject constructor(
    internal val api: ApiService,
) : ViewModel() {

    /**
     * Every update copies the current value, so fields written by the other loaders and actions
     * are kept.
     */
    internal val _state = MutableStateFlow(PlayerModerationState())
    val state: StateFlow<PlayerModerationState> = _state.asStateFlow()

    /** Consume the one-shot [PlayerModerationState.resultMessage] once shown. */
    fun clearMessage() {
        _state.value = _state.value.copy(resultMessage = null)
    }

    /**
     * Fetch the `/fun` item catalog once and cache it in state.
     * A call after a successful load is a no-op. Failure is recorded
     * in [PlayerModerationState.catalogError].
     */
    fun loadCatalog(serverSlug: String) {
        // Only a stored catalog short-circuits; a failed load leaves catalog null, so the next
        // call fetches again.
        if (_state.value.catalog != null) return
        viewModelScope.launch {
            try {
                val catalog = api.getFunCatalog(serverSlug)
                // A successful load clears an error left by an earlier failed attempt.
                _state.value = _state.value.copy(catalog = catalog, catalogError = null)
            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    catalogError = "Action catalog could not be loaded: " +
                        (e.message ?: "request failed"),
                )
            }
        }
    }

    /**
     * Fetch the per-capability allow map for the given server and the
     * donor tier catalog. Permissions failure FAILS CLOSED (no capability
     * allowed, so every protected button stays hidden).
     */
    fun loadPermissions(tenantSlug: String) {
        // A blank slug returns before any request, so the previous permissions, owner flag and
        // tiers stay as they are.
        if (tenantSlug.isBlank()) return
        viewModelScope.launch {
            // Both requests run at the same time, each in runCatching, so neither failure cancels
            // the other; the pair is (permissions, tiers).
            val permissions = coroutineScope { loadRoleAndDonors(this@PlayerModerationViewModel, tenantSlug) }
            val permissionsResult = permissions.first
            val serverPermissions = permissionsResult.getOrNull()
            val tiersResult = permissions.second
            val tenantDonors = tiersResult.getOrNull()
            // Tiers without a slug take their map key as slug.
            val tiers = tenantDonors?.tiers?.let { tiers ->
                tiers.map { (key, tier) ->
                    if (tier.slug.isBlank()) tier.copy(slug = key) else tier
                }.sortedBy { it.sortOrder }
            } ?: emptyList()
            // serverPermissions is null when the request failed, so a failed load never counts as
            // owner.
            val isOwner = serverPermissions?.isOwner == true
            // Order matters: a failed load gives an empty map, which fails closed. An owner gets
            // every capability in OWNER_PLAYER_CAPABILITIES set to true, whatever the server map
            // says. Anyone else gets the server map unchanged.
            val map = when {
                serverPermissions == null -> emptyMap()
                serverPermissions.isOwner -> OWNER_PLAYER_CAPABILITIES.associateWith { true }
                else -> serverPermissions.permissions
            }
            // Permissions and tier errors are set or cleared separately, so a tier failure still
            // lets permissions apply. A missing tier response leaves an empty, rank-sorted list.
            _state.value = _state.value.copy(
                permissions = map,
                isOwner = isOwner,
                permissionsError = permissionsResult.exceptionOrNull()?.let {
                    "Permissions could not be loaded; protected actions are hidden: " +
                        (it.message ?: "request failed")
                },
                donorTiers = tiers,
                donorTiersError = tiersResult.exceptionOrNull()?.let {
                    "Donor tiers could not be loaded: ${it.message ?: "request failed"}"
                },
            )
        }
    }

    /**
     * Load buffs, alts, sessions and party one after another. Individual
     * failures are independent: a failed section is recorded in
     * [PlayerModerationState.extrasErrors] and left empty while the others
     * load normally.
     *
     * Does NOT load permissions/tiers — those load via [loadPermissions].
     */
    fun loadPlayerExtras(serverSlug: String, platformId: String) {
        viewModelScope.launch {
            // The loading flag stays on until all four requests have finished, because they run
            // one after another.
            _state.value = _state.value.copy(loading = true)
            // Each call is wrapped on its own, so one failure does not skip the calls after it.
            val buffs = runCatching { api.getPlayerBuffs(serverSlug, platformId).buffs }
            val alts = runCatching { api.getPlayerAlts(serverSlug, platformId).alts }
            val sessions = runCatching { api.getPlayerSessions(serverSlug, platformId).sessions }
            val party = runCatching { api.getPlayerParty(serverSlug, platformId) }
            // buildMap keeps insertion order, so errors appear as Buffs, Alternate accounts,
            // Sessions, Party. Each error is keyed by the label shown to the user.
            val errors = buildMap {
                buffs.exceptionOrNull()?.let { put("Buffs", it.message ?: "request failed") }
                alts.exceptionOrNull()?.let { put("Alternate accounts", it.message ?: "request failed") }
                sessions.exceptionOrNull()?.let { put("Sessions", it.message ?: "request failed") }
                party.exceptionOrNull()?.let { put("Party", it.message ?: "request failed") }
            }
            // This replaces the previous errors and data. A failed section shows an empty list
            // (party shows null), not its earlier contents.
            _state.value = _state.value.copy(
                loading = false,
                extrasErrors = errors,
                playerBuffs = buffs.getOrNull() ?: emptyList(),
                playerAlts = alts.getOrNull() ?: emptyList(),
                playerSessions = sessions.getOrNull() ?: emptyList(),
                playerParty = party.getOrNull(),
            )
        }
    }

    /** Applies a buff; surfaces the result as a transient message. */
    fun buff(serverSlug: String, platformId: String, buffId: String, durationSeconds: Int?) {
        viewModelScope.launch {
            try {
                // durationSeconds is not sent; it only picks the wording of the success message.
                val res = api.playerBuff(serverSlug, platformId, PlayerBuffRequest(buffId = buffId))
                // An ok=false body becomes an exception here, so it reaches the catch below. For
                // example, with no server error the message is "Buff failed: Buff was rejected".
                requireOk(res, "Buff was rejected")
                // Refresh just the buffs list so the new effect shows
                // (a failed refresh keeps the current list — the action
                // itself already succeeded).
                val refreshed = runCatching {
                    api.getPlayerBuffs(serverSlug, platformId).buffs
                }
                _state.value = _state.value.copy(
                    playerBuffs = refreshed.getOrNull() ?: _state.value.playerBuffs,
                    // The request carries no duration; say so instead of
                    // implying a custom length was applied.
                    resultMessage = if (durationSeconds != null) {
                        "Buff applied (the server uses the preset duration)"
                    } else {
                        "Buff applied"
                    },
                )
            } catch (e: Exception) {
                // A request or rejection failure sets only the message; the buffs list is not
                // touched.
                _state.value = _state.value.copy(resultMessage = "Buff failed: ${e.message}")
            }
        }
    }

    /** Removes a buff; same refresh/feedback shape as [buff]. */
    fun unbuff(serverSlug: String, platformId: String, buffId: String) {
        viewModelScope.launch {
            try {
                val res = api.playerUnbuff(serverSlug, platformId, PlayerUnbuffRequest(buffName = buffId))
                requireOk(res, "Buff removal was rejected")
                // As in buff, a failed refresh keeps the current list because the removal already
                // succeeded.
                val refreshed = runCatching {
                    api.getPlayerBuffs(serverSlug, platformId).buffs
                }
                _state.value = _state.value.copy(
                    playerBuffs = refreshed.getOrNull() ?: _state.value.playerBuffs,
                    resultMessage = "Buff removed",
                )
            } catch (e: Exception) {
                _state.value = _state.value.copy(resultMessage = "Unbuff failed: ${e.message}")
            }
        }
    }

    /** Spawns a horde on the player; no list to refresh. */
    fun horde(serverSlug: String, platformId: String, hordeId: String) {
        viewModelScope.launch {
            try {
                val res = api.playerHorde(serverSlug, platformId, PlayerHordeRequest(hordeId = hordeId))
                requireOk(res, "Horde request was rejected")
                _state.value = _state.value.copy(resultMessage = "Horde spawned on player")
            } catch (e: Exception) {
                _state.value = _state.value.copy(resultMessage = "Horde failed: ${e.message}")
            }
        }
    }

    /** Sets the player's level and/or skill points. */
    fun progression(serverSlug: String, platformId: String, level: Int?, skillPoints: Int?) {
        viewModelScope.launch {
            applyProgression(this@PlayerModerationViewModel, level, skillPoints, serverSlug, platformId)
        }
    }

    /** Resets part of the player's state, selected by [action]. */
    fun resetPlayer(serverSlug: String, platformId: String, action: String) {
        viewModelScope.launch {
            try {
                val res = api.playerReset(serverSlug, platformId, PlayerResetRequest(action = action))
                requireOk(res, "Reset was rejected")
                _state.value = _state.value.copy(resultMessage = "Reset queued")
            } catch (e: Exception) {
                _state.value = _state.value.copy(resultMessage = "Reset failed: ${e.message}")
            }
        }
    }

    /**
     * Sets the player's game admin permission [level], or revokes game
     * admin access when [remove] is true.
     */
    fun gameAdmin(serverSlug: String, platformId: String, level: Int, remove: Boolean) {
        viewModelScope.launch {
            try {
                // level is sent even when remove is true; the success message then ignores it.
                val res = api.playerGameAdmin(
                    serverSlug,
                    platformId,
                    PlayerGameAdminRequest(level = level, remove = remove),
                )
                requireOk(res, "Admin update was rejected")
                _state.value = _state.value.copy(
                    resultMessage = if (remove) {
                        "Game admin access revoked"
                    } else {
                        "Game admin permission level set to $level"
                    },
                )
            } catch (e: Exception) {
                _state.value = _state.value.copy(resultMessage = "Admin set failed: ${e.message}")
            }
        }
    }

    /** One-shot prefab reset command, no extra args. */
    fun prefabReset(serverSlug: String, platformId: String) {
        viewModelScope.launch {
            try {
                val res = api.playerPrefabReset(serverSlug, platformId)
                requireOk(res, "Prefab reset was rejected")
                _state.value = _state.value.copy(resultMessage = "Prefab reset queued")
            } catch (e: Exception) {
                _state.value = _state.value.copy(resultMessage = "Prefab reset failed: ${e.message}")
            }
        }
    }

    /** Resets the player's claim of the given [kind]. */
    fun resetClaim(serverSlug: String, platformId: String, kind: String) {
        viewModelScope.launch {
            try {
                val res = api.playerResetClaim(serverSlug, platformId, PlayerResetClaimRequest(kind = kind))
                requireOk(res, "Claim reset was rejected")
                _state.value = _state.value.copy(resultMessage = "Claim reset queued")
            } catch (e: Exception) {
                _state.value = _state.value.copy(resultMessage = "Claim reset failed: ${e.message}")
            }
        }
    }

    /**
     * Updates the player's donor tier with the [PlayerDonorRequest] body.
     * A blank [tier] is sent as null.
     */
    fun donor(serverSlug: String, platformId: String, tier: String) {
        viewModelScope.launch {
            try {
                val res = api.playerDonor(
                    serverSlug,
                    platformId,
                    PlayerDonorRequest(
                        serverSlug = serverSlug,
                        tierKey = tier.ifBlank { null },
                    ),
                )
                requireOk(res, "Donor update was rejected")
                _state.value = _state.value.copy(resultMessage = "Donor tier updated")
            } catch (e: Exception) {
                _state.value = _state.value.copy(resultMessage = "Donor failed: ${e.message}")
            }
        }
    }

    /**
     * Party membership changes are not supported by the current server
     * API; this reports an explicit unsupported message rather than
     * claiming success.
     */
    @Suppress("UNUSED_PARAMETER")
    fun partyAction(serverSlug: String, platformId: String, action: String, targetId: String?) {
        // No request is made, and nothing here can throw, so there is no catch.
        viewModelScope.launch {
            _state.value = _state.value.copy(
                resultMessage = "Party membership changes are not supported by the current server API.",
            )
        }
    }

    /** Removes the single inventory slot given by [slotType] + [slotIndex]. */
    fun inventoryRemove(serverSlug: String, platformId: String, slotType: String, slotIndex: Int) {
        viewModelScope.launch {
            try {
                val res = api.wipePlayerInventory(
                    serverSlug,
                    platformId,
                    WipeInventoryRequest(section = slotType, slotIndex = slotIndex),
                )
                // This is the same check as requireOk: the server error is used, or the fallback
                // text when the server gives none.
                if (!res.ok) throw IllegalStateException(res.error ?: "Slot removal was rejected")
                _state.value = _state.value.copy(resultMessage = "Slot removal queued")
            } catch (e: Exception) {
                _state.value = _state.value.copy(resultMessage = "Remove failed: ${e.message}")
            }
        }
    }

    /**
     * Converts an `ok=false` body into an exception carrying the server
     * error, or [fallback] when none was given.
     */
    internal fun requireOk(response: OkResponse, fallback: String) {
        // Only ok=false throws. Callers catch the IllegalStateException and put its message after
        // their own "... failed:" prefix.
        if (!response.ok) throw IllegalStateException(response.error ?: fallback)
    }
}
