/*
 * Backs the blueprint install screen for one tenant and server: it loads past installs together
 * with the player mod listing, shows one operation's progress, cancels installs and saves the
 * player mod setting. All results land in one StateFlow of BlueprintInstallsUiState, and each
 * action replaces it through copy. Viewing a progress that is not yet final starts a polling job,
 * held in pollingJob, that refetches every 3 seconds until the operation reaches a final state and
 * then reloads the history. Opening or closing a progress view cancels any earlier poll first.
 * installApiMessage turns failures into text.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.PlayerModClientSaveRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class BlueprintInstallsViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {

    private val _ui = MutableStateFlow(BlueprintInstallsUiState())
    val ui: StateFlow<BlueprintInstallsUiState> = _ui.asStateFlow()

    /**
     * The one running progress poll, kept so that stopLivePolling can cancel it before another
     * view or poll starts.
     */
    private var pollingJob: Job? = null

    /**
     * Sets loading and clears the old error, fetches the player mod listing first, then fetches
     * the history inside the copy call, so a history failure skips the whole update and goes to
     * the catch.
     */
    fun load(tenant: String, server: String) = viewModelScope.launch {
        _ui.value = _ui.value.copy(loading = true, error = null)
        try {
            // A player mod failure is shown on its own; a history failure fails the whole load.
            val playerModResult = runCatching { api.getPlayerModClient(tenant, server) }
            _ui.value = _ui.value.copy(
                loading = false,
                installs = api.getBlueprintInstalls(tenant, server),
                playerModConfig = playerModResult.getOrNull(),
                playerModConfigError = playerModResult.exceptionOrNull()?.let {
                    installApiMessage(it, "Player mod listing could not be loaded")
                }
            )
        } catch (e: Throwable) {
            _ui.value = _ui.value.copy(loading = false, error = installApiMessage(e, "Installation history could not be loaded"))
        }
    }

    /**
     * Cancels any earlier poll so it cannot overwrite selectedProgress with another operation,
     * fetches the progress once, and polls only while the state is not final.
     */
    fun viewProgress(tenant: String, server: String, operationId: String) = viewModelScope.launch {
        stopLivePolling()
        try {
            val progress = api.getBlueprintInstallProgress(tenant, server, operationId)
            _ui.value = _ui.value.copy(selectedProgress = progress, error = null)
            // For example, state "running" starts polling, while "failed" leaves the fetched
            // progress as the final view.
            if (!terminal(progress.state)) startLivePolling(tenant, server, operationId)
        } catch (e: Throwable) {
            _ui.value = _ui.value.copy(error = installApiMessage(e, "Progress could not be loaded"))
        }
    }

    fun clearProgressDetail() {
        stopLivePolling()
        _ui.value = _ui.value.copy(selectedProgress = null)
    }

    /**
     * Shows the operation returned by the server, then reloads the history so the list reflects
     * the cancellation.
     */
    fun cancelInstall(tenant: String, server: String, operationId: String) = viewModelScope.launch {
        try {
            val result = api.cancelBlueprintInstall(tenant, server, operationId)
            _ui.value = _ui.value.copy(
                selectedProgress = result.operation,
                message = when {
                    // cancelled is checked before idempotent, so a response with both flags set
                    // reports a real cancellation.
                    result.cancelled -> "Installation cancelled before server files changed"
                    result.idempotent -> "Installation was already cancelled"
                    else -> "Cancellation acknowledged"
                },
                error = null
            )
            // load launches its own coroutine and is not awaited, so the message above is already
            // set when the reload starts.
            load(tenant, server)
        } catch (e: Throwable) {
            _ui.value = _ui.value.copy(error = installApiMessage(e, "Cancellation failed"))
        }
    }

    /**
     * Loops fetching progress every 3 seconds; a failed fetch shows an error but the loop
     * continues, and only a final state or cancellation ends it.
     */
    fun startLivePolling(tenant: String, server: String, operationId: String) {
        stopLivePolling()
        pollingJob = viewModelScope.launch {
            _ui.value = _ui.value.copy(livePolling = true)
            while (true) {
                try {
                    val progress = api.getBlueprintInstallProgress(tenant, server, operationId)
                    _ui.value = _ui.value.copy(selectedProgress = progress)
                    if (terminal(progress.state)) {
                        // The message carries the raw state, for example "Install rolled_back".
                        _ui.value = _ui.value.copy(message = "Install ${progress.state}", livePolling = false)
                        load(tenant, server)
                        break
                    }
                } catch (e: Throwable) {
                    // Rethrowing cancellation ends the loop at once when stopLivePolling cancels
                    // the job, instead of showing it as an update error and waiting for the next
                    // delay.
                    if (e is CancellationException) throw e
                    _ui.value = _ui.value.copy(error = installApiMessage(e, "Live progress update failed"))
                }
                delay(3_000)
            }
        }
    }

    fun stopLivePolling() {
        pollingJob?.cancel()
        pollingJob = null
        // livePolling is cleared even when no job was running.
        _ui.value = _ui.value.copy(livePolling = false)
    }

    /**
     * On success, also clears any earlier player mod loading error, because the saved listing
     * replaces the one that failed to load.
     */
    fun savePlayerModConfig(tenant: String, server: String, enabled: Boolean, modsetSlug: String) = viewModelScope.launch {
        _ui.value = _ui.value.copy(modConfigSaving = true, error = null)
        try {
            val saved = api.configurePlayerModClient(tenant, server, PlayerModClientSaveRequest(enabled, modsetSlug))
            _ui.value = _ui.value.copy(playerModConfig = saved, playerModConfigError = null, modConfigSaving = false, message = "Player listing updated")
        } catch (e: Throwable) {
            _ui.value = _ui.value.copy(modConfigSaving = false, error = installApiMessage(e, "Player listing could not be saved"))
        }
    }

    fun clearMessage() { _ui.value = _ui.value.copy(message = null) }
    fun clearError() { _ui.value = _ui.value.copy(error = null) }

    /**
     * The final states that end polling; any other value, such as "running", counts as still in
     * progress.
     */
    private fun terminal(state: String): Boolean = state in listOf("complete", "completed", "failed", "cancelled", "rolled_back")
}

// Prefers the "error" field of an HTTP error body, then the exception message, then the fallback.
private fun installApiMessage(error: Throwable, fallback: String): String {
    // Only an HttpException has a body to read; any other error, or a body that fails to read,
    // leaves an empty string that the regex cannot match.
    val body = runCatching {
        (error as? HttpException)?.response()?.errorBody()?.string()
    }.getOrNull().orEmpty()
    // For a body like {"error":"Server busy"} the first capture group gives "Server busy", which
    // is returned as is.
    Regex("\"error\"\\s*:\\s*\"([^\"]+)\"").find(body)?.groupValues?.getOrNull(1)?.let { return it }
    return error.message?.takeIf { it.isNotBlank() } ?: fallback
}
