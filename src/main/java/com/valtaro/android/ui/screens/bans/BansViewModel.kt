/*
 * Drives the bans, whitelist and Discord allowlist sync screen by keeping one BansUiState in a
 * StateFlow that every method replaces through copy. Loads pick their endpoint from selectedTab
 * and toggle isLoading. Edits go through mutate, which toggles isMutating, posts a success notice
 * and then reruns the matching loader. Sync role and enabled edits stay local until
 * saveAllowlistSync sends them; a reload afterwards replaces them with the server's values. Every
 * failure path ends in failure, which turns the exception into text via apiMessage.
 */
package com.valtaro.android.ui.screens.bans

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.AllowlistSyncConfig
import com.valtaro.android.data.model.Ban
import com.valtaro.android.data.model.BanRequest
import com.valtaro.android.data.model.ConsoleRequest
import com.valtaro.android.data.model.WhitelistRequest
import com.valtaro.android.data.model.ok
import com.valtaro.android.data.model.output
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException

/** Normalizes a platform ID to its Steam_/EOS_ prefixed form, or returns null if it is not recognized. */
internal fun normalizePlatformId(raw: String): String? {
    // Input is trimmed first, so surrounding whitespace never causes a rejection.
    val t = raw.trim()
    // An already-prefixed ID is matched case-insensitively and returned unchanged, so a lowercase
    // prefix is kept as typed.
    if (Regex("(?i)^(Steam|EOS)_[A-Za-z0-9]+$").matches(t)) return t
    // A bare 17-digit number starting with 7656119 gains the Steam_ prefix; for example
    // 76561190000000001 becomes Steam_76561190000000001.
    if (Regex("^7656119\\d{10}$").matches(t)) return "Steam_$t"
    // A bare 32-character hex string gains the EOS_ prefix; anything else, including hex of
    // another length, yields null.
    if (Regex("^[0-9a-fA-F]{32}$").matches(t)) return "EOS_$t"
    return null
}

/** Extracts a readable error message from an HTTP error body, falling back to the exception message. */
internal fun Throwable.apiMessage(fallback: String): String {
    // Only an HttpException carries a response body; for any other throwable body is null and the
    // JSON step is skipped.
    val http = this as? HttpException
    val body = http?.response()?.errorBody()?.string()
    if (!body.isNullOrBlank()) {
        // A body that is not a JSON object makes JSONObject throw, which runCatching turns into
        // null, so the exception message is used instead.
        runCatching {
            val obj = JSONObject(body)
            // The message field wins; error is used only when message is missing or blank.
            obj.optString("message").ifBlank { obj.optString("error") }
        }.getOrNull()?.takeIf { it.isNotBlank() }?.let { return it }
    }
    // The fallback is used only when neither the body nor the exception gives non-blank text.
    return message?.takeIf { it.isNotBlank() } ?: fallback
}

@HiltViewModel
class BansViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {
    /**
     * Single source of truth for the screen; every method writes a copy of the current value back
     * rather than changing fields in place.
     */
    private val _uiState = MutableStateFlow(BansUiState())
    val uiState: StateFlow<BansUiState> = _uiState.asStateFlow()

    fun load(serverSlug: String) {
        // Tab 0 loads bans, tab 1 the whitelist, and any other index the allowlist sync settings.
        when (_uiState.value.selectedTab) {
            0 -> loadBans(serverSlug)
            1 -> loadWhitelist(serverSlug)
            else -> loadAllowlistSync(serverSlug)
        }
    }

    fun loadBans(serverSlug: String) = viewModelScope.launch {
        // Clearing error hides a stale error while the new request runs; notice is left as it was.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        runCatching { api.getBans(serverSlug) }
            .onSuccess { envelope ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    bans = envelope.bans,
                    bansSource = envelope.source,
                    bansAgentOffline = envelope.agentOffline,
                )
            }
            .onFailure { it.failure("Could not load bans", isLoad = true) }
    }

    fun loadWhitelist(serverSlug: String) = viewModelScope.launch {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        runCatching {
            val whitelist = api.getWhitelist(serverSlug)
            // A failed sync fetch is swallowed to null so the whitelist still loads; the elvis
            // fallbacks below then keep the previously loaded sync values, while a successful
            // fetch overwrites unsaved local sync edits.
            val sync = runCatching { api.getAllowlistSync(serverSlug) }.getOrNull()
            whitelist to sync
        }
            .onSuccess { (response, sync) ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    whitelist = response.entries,
                    whitelistSource = response.source,
                    whitelistAgentOffline = response.agentOffline,
                    allowlistSync = sync ?: _uiState.value.allowlistSync,
                    syncEnabled = sync?.enabled ?: _uiState.value.syncEnabled,
                    syncRoleIds = sync?.roleIds?.toSet() ?: _uiState.value.syncRoleIds,
                )
            }
            .onFailure { it.failure("Could not load the whitelist", isLoad = true) }
    }

    /**
     * A null durationHours sends no expiry; otherwise the expiry is now plus that many hours as an
     * ISO-8601 UTC instant, so 24 gives the current time one day later.
     */
    fun addBan(serverSlug: String, platformId: String, playerName: String, reason: String, durationHours: Int?) =
        mutate(
            success = "Ban added",
            serverSlug = serverSlug,
            reload = ::loadBans,
        ) {
            api.addBan(
                serverSlug,
                BanRequest(
                    platformId,
                    playerName,
                    reason,
                    // Time-limited bans carry an expiry timestamp.
                    durationHours?.let { Instant.now().plus(it.toLong(), ChronoUnit.HOURS).toString() },
                ),
            )
        }

    fun removeBan(serverSlug: String, ban: Ban) = mutate(
        success = "Ban removed",
        serverSlug = serverSlug,
        reload = ::loadBans,
    ) {
        try {
            api.removeBan(serverSlug, ban.platformId)
        } catch (error: HttpException) {
            // Entries without a stored id are removed from the live server via the console.
            if (error.code() != 404 || ban.id != 0) throw error
            // If the ID cannot be normalized, the original 404 is rethrown rather than sending an
            // unrecognized ID to the console.
            val platformId = normalizePlatformId(ban.platformId) ?: throw error
            val response = api.executeCommand(serverSlug, ConsoleRequest("ban remove $platformId"))
            // A non-ok console result becomes an IllegalStateException, which mutate turns into a
            // notice using the console output as its text.
            if (!response.ok) {
                throw IllegalStateException(
                    response.output.ifBlank { "The live blacklist entry was not removed" },
                )
            }
        }
    }

    fun addWhitelist(serverSlug: String, platformId: String, playerName: String, notes: String) = mutate(
        success = "Player added to the whitelist",
        serverSlug = serverSlug,
        reload = ::loadWhitelist,
    ) {
        api.addWhitelist(
            serverSlug,
            WhitelistRequest(platformId, playerName, notes),
        )
    }

    fun removeWhitelist(serverSlug: String, platformId: String) = mutate(
        success = "Player removed from the whitelist",
        serverSlug = serverSlug,
        reload = ::loadWhitelist,
    ) {
        api.removeWhitelist(serverSlug, platformId)
    }

    fun selectTab(tab: Int, serverSlug: String) {
        // Switching tabs clears the previous tab's error before loading the new tab's data.
        _uiState.value = _uiState.value.copy(selectedTab = tab, error = null)
        load(serverSlug)
    }

    fun loadAllowlistSync(serverSlug: String) = viewModelScope.launch {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        // Unlike loadWhitelist, a sync failure here is reported as a load error, and success
        // overwrites any unsaved local enabled and role edits.
        runCatching { api.getAllowlistSync(serverSlug) }
            .onSuccess { sync ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    allowlistSync = sync,
                    syncEnabled = sync.enabled,
                    syncRoleIds = sync.roleIds.toSet(),
                )
            }
            .onFailure { it.failure("Could not load Discord allowlist sync", isLoad = true) }
    }

    fun setSyncEnabled(enabled: Boolean) {
        // Only local state changes; nothing is sent until saveAllowlistSync.
        _uiState.value = _uiState.value.copy(syncEnabled = enabled)
    }

    fun toggleSyncRole(roleId: String) {
        val roles = _uiState.value.syncRoleIds.toMutableSet()
        // add returns false when the role is already selected, so the same call then removes it,
        // making each call a toggle.
        if (!roles.add(roleId)) roles.remove(roleId)
        _uiState.value = _uiState.value.copy(syncRoleIds = roles)
    }

    fun saveAllowlistSync(serverSlug: String) = viewModelScope.launch {
        _uiState.value = _uiState.value.copy(isMutating = true, error = null)
        runCatching {
            // The config is built from the local selection as it stands when the coroutine runs,
            // with the role set turned into a list.
            api.saveAllowlistSync(
                serverSlug,
                AllowlistSyncConfig(
                    enabled = _uiState.value.syncEnabled,
                    roleIds = _uiState.value.syncRoleIds.toList(),
                ),
            )
        }.onSuccess { response ->
            if (!response.ok) {
                // A not-ok response becomes a notice, preferring message, then error, then fixed
                // text, and no reload follows, so the local edits stay on screen.
                _uiState.value = _uiState.value.copy(
                    isMutating = false,
                    notice = response.message ?: response.error ?: "The allowlist sync settings were not saved",
                )
            } else {
                val applied = response.applied
                // For example, toAdd 3 and toRemove 1 give "Saved · 3 added · 1 removed"; a
                // skipped run shows its reason when one is given.
                val summary = when {
                    applied.skipped -> applied.skipReason?.let { "Saved; sync skipped: $it" } ?: "Saved; sync was skipped"
                    else -> "Saved · ${applied.toAdd} added · ${applied.toRemove} removed"
                }
                _uiState.value = _uiState.value.copy(
                    isMutating = false,
                    notice = summary,
                )
                // Reloading replaces the local selection with what the server stored, and sets
                // isLoading while it runs.
                loadAllowlistSync(serverSlug)
            }
        }.onFailure { it.failure("Could not save Discord allowlist sync") }
    }

    fun previewAllowlistSync(serverSlug: String) = viewModelScope.launch {
        // The old preview is cleared first, so a failed request never leaves a stale preview on
        // screen.
        _uiState.value = _uiState.value.copy(isMutating = true, error = null, allowlistSyncPreview = null)
        runCatching { api.previewAllowlistSync(serverSlug) }
            .onSuccess { preview ->
                _uiState.value = _uiState.value.copy(
                    isMutating = false,
                    allowlistSyncPreview = preview,
                )
            }
            .onFailure { it.failure("Could not preview allowlist sync") }
    }

    /**
     * Notices are never cleared automatically; the UI must call this once it has shown one.
     */
    fun clearNotice() {
        _uiState.value = _uiState.value.copy(notice = null)
    }

    fun clearPreview() {
        _uiState.value = _uiState.value.copy(allowlistSyncPreview = null)
    }

    /**
     * Actions use isMutating rather than isLoading, so the loaded list stays visible while they run.
     */
    private fun mutate(
        success: String,
        serverSlug: String,
        reload: (String) -> Unit,
        block: suspend () -> Unit,
    ) = viewModelScope.launch {
        _uiState.value = _uiState.value.copy(isMutating = true, error = null)
        // Any exception from block, including a rethrown HttpException, lands in failure with the
        // generic fallback text.
        runCatching { block() }
            .onSuccess {
                _uiState.value = _uiState.value.copy(isMutating = false, notice = success)
                // reload launches its own coroutine, so the success notice appears before the list
                // has refreshed.
                reload(serverSlug)
            }
            .onFailure { it.failure("Action failed") }
    }

    // Load failures go to the error slot; action failures become a notice.
    private fun Throwable.failure(fallback: String, isLoad: Boolean = false) {
        // Loads keep the existing notice and actions clear the error, so one failure never shows
        // in both slots.
        val message = apiMessage(fallback)
        // Both busy flags are cleared whichever kind of operation failed.
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            isMutating = false,
            error = if (isLoad) message else null,
            notice = if (isLoad) _uiState.value.notice else message,
        )
    }
}
