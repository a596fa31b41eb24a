/*
 * Holds the monitor screen's state in one StateFlow and updates it from ApiService calls for
 * pairing codes, unpairing, status polling, console paging, ports and start/stop/restart actions.
 * Each public action launches a coroutine in viewModelScope and writes a full copy of
 * MonitorUiState, so fields not named in a copy keep their latest values. load starts a loop that
 * fetches status, waits 5 seconds and repeats, and pulls new console lines while tab 1 is selected
 * and the status allows console access. Console reads share consoleSeq as a paging cursor and
 * consoleGen as a generation counter, so refreshes begun before a newer load drop their results.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.MonitorPairCodeRequest
import com.valtaro.android.data.model.MonitorStatus
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class MonitorViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {

    /**
     * Every update reads the current value and writes a copy.
     */
    private val _uiState = MutableStateFlow(MonitorUiState())
    val uiState: StateFlow<MonitorUiState> = _uiState.asStateFlow()

    /**
     * Only one polling loop is tracked; load cancels the previous one before starting another.
     */
    private var pollingJob: Job? = null
    /**
     * Cursor sent as after to the console endpoint. It is set from resp.next after a full load or
     * a non-empty refresh, and load resets it to 0.
     */
    private var consoleSeq: Long = 0
    /**
     * Incremented by each load. refreshConsole captures it before its request and discards the
     * response if it has changed. For example, a refresh started at generation 3 that returns
     * after load moved it to 4 is ignored.
     */
    private var consoleGen: Int = 0

    fun requestPairCode(
        tenant: String,
        server: String,
        allowControl: Boolean = true,
        allowLifecycle: Boolean = true
    ) {
        viewModelScope.launch {
            // Clears any old error and marks pairing in flight. isPairing is reset on both success
            // and failure.
            _uiState.value = _uiState.value.copy(error = null, isPairing = true)
            try {
                val req = MonitorPairCodeRequest(allowControl = allowControl, allowLifecycle = allowLifecycle)
                val resp = api.getMonitorPairCode(tenant = tenant, server = server, request = req)
                _uiState.value = _uiState.value.copy(isPairing = false, pairCode = resp.code)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isPairing = false, error = e.message ?: "Failed to get pair code")
            }
        }
    }

    fun clearPairCode() {
        _uiState.value = _uiState.value.copy(pairCode = null)
    }

    fun unpair(tenant: String, server: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            try {
                val resp = api.monitorUnpair(tenant = tenant, server = server)
                // Any one of accepted, idempotent or revoked counts as success. When all three are
                // false, the thrown exception is caught below and shown with resp.error or a
                // default message.
                if (!(resp.accepted || resp.idempotent || resp.revoked)) {
                    throw IllegalStateException(resp.error ?: "The monitor did not confirm the unpair request")
                }
                // Resets status, ports and console to empty values, so data from the previous
                // pairing is no longer shown.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    successMessage = "Unpaired",
                    status = MonitorStatus(),
                    ports = emptyList(),
                    consoleLines = emptyList()
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isLoading = false, error = e.message ?: "Failed to unpair")
            }
        }
    }

    fun clearMessages() {
        _uiState.value = _uiState.value.copy(error = null, successMessage = null)
    }

    fun load(tenant: String, server: String) {
        pollingJob?.cancel()
        // Empties the console and, with the next two lines, resets the cursor and generation, so
        // console paging starts over for this tenant and server.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null, consoleLines = emptyList())
        consoleSeq = 0
        consoleGen++
        pollingJob = viewModelScope.launch {
            var firstAttempt = true
            while (isActive) {
                try {
                    val status = api.getMonitorStatus(tenant = tenant, server = server)
                    _uiState.value = _uiState.value.copy(isLoading = false, error = null, status = status)

                    // refreshConsole launches its own coroutine, so the loop does not wait for
                    // console results before its delay.
                    if (_uiState.value.selectedTab == 1 && status.canConsole) {
                        refreshConsole(tenant, server)
                    }
                } catch (e: Exception) {
                    // Rethrows cancellation so that cancel() from load or onCleared ends the loop
                    // instead of being reported as a load error.
                    if (e is CancellationException) throw e
                    // Once a status is shown, later polling failures are not reported
                    if (firstAttempt || _uiState.value.status == null) {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = e.message ?: "Failed to load monitor"
                        )
                    }
                }
                // The delay also follows failed attempts, so errors are retried at the same
                // 5-second pace.
                delay(5000)
                firstAttempt = false
            }
        }
    }

    fun loadConsole(tenant: String, server: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isConsoleLoading = true)
            try {
                // A full reload starts from the beginning (after = null) and replaces the buffer.
                // Refreshes then continue from resp.next.
                val resp = api.getMonitorConsole(tenant = tenant, server = server, after = null, limit = 200)
                _uiState.value = _uiState.value.copy(
                    consoleLines = resp.lines,
                    consoleOnline = resp.online,
                    isConsoleLoading = false
                )
                // Later refreshes ask only for lines after this cursor. This method does not check
                // consoleGen.
                consoleSeq = resp.next
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isConsoleLoading = false, error = e.message ?: "Failed to load console")
            }
        }
    }

    fun refreshConsole(tenant: String, server: String) {
        val gen = consoleGen
        viewModelScope.launch {
            try {
                val resp = api.getMonitorConsole(tenant = tenant, server = server, after = consoleSeq, limit = 200)
                // The request may have been started before a newer load, and its lines would then
                // belong to the old buffer.
                if (gen != consoleGen) return@launch
                if (resp.lines.isNotEmpty()) {
                    _uiState.value = _uiState.value.copy(
                        consoleLines = (_uiState.value.consoleLines + resp.lines).takeLast(2000),
                        consoleOnline = resp.online
                    )
                    // The cursor advances only when lines arrived. An empty response leaves it
                    // unchanged and updates only the online flag.
                    consoleSeq = resp.next
                } else {
                    _uiState.value = _uiState.value.copy(consoleOnline = resp.online)
                }
            } catch (e: Exception) {
                // Incremental refresh failures are ignored; the next poll retries
            }
        }
    }

    fun loadPorts(tenant: String, server: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isPortsLoading = true)
            try {
                val resp = api.getMonitorPorts(tenant = tenant, server = server)
                _uiState.value = _uiState.value.copy(
                    ports = resp.ports,
                    portReport = resp,
                    isPortsLoading = false
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isPortsLoading = false, error = e.message ?: "Failed to load ports")
            }
        }
    }

    fun selectTab(tab: Int) {
        _uiState.value = _uiState.value.copy(selectedTab = tab)
    }

    fun start(tenant: String, server: String) {
        doLifecycleAction("start") {
            // A fresh UUID is generated for every call, so two taps send two requests with
            // different idempotency keys.
            api.monitorStart(tenant = tenant, server = server, idempotencyKey = UUID.randomUUID().toString())
        }
    }

    fun stop(tenant: String, server: String) {
        doLifecycleAction("stop") {
            api.monitorStop(tenant = tenant, server = server, idempotencyKey = UUID.randomUUID().toString())
        }
    }

    fun restart(tenant: String, server: String) {
        doLifecycleAction("restart") {
            api.monitorRestart(tenant = tenant, server = server, idempotencyKey = UUID.randomUUID().toString())
        }
    }

    /**
     * Shared by start, stop and restart. The action lambda performs the request, and this method
     * turns its response or exception into actionInProgress, successMessage or error.
     */
    private fun doLifecycleAction(name: String, action: suspend () -> com.valtaro.android.data.model.MonitorMutationResponse) {
        viewModelScope.launch {
            // actionInProgress names the action in flight and is cleared on every outcome.
            _uiState.value = _uiState.value.copy(actionInProgress = name, error = null)
            try {
                val resp = action()
                // A response that is accepted or idempotent counts as success. Otherwise
                // resp.error, or a default message with the action name, is shown.
                if (resp.accepted || resp.idempotent) {
                    _uiState.value = _uiState.value.copy(
                        actionInProgress = null,
                        successMessage = "${name.replaceFirstChar { it.uppercase() }} initiated"
                    )
                } else {
                    _uiState.value = _uiState.value.copy(
                        actionInProgress = null,
                        error = resp.error ?: "$name failed"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(actionInProgress = null, error = e.message ?: "$name failed")
            }
        }
    }

    override fun onCleared() {
        // Stops the polling loop when the ViewModel is cleared.
        pollingJob?.cancel()
        super.onCleared()
    }
}
