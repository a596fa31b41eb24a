/*
 * Holds the scheduler screen's state in one StateFlow and updates it from coroutines that call the
 * API. Loading, previewing and each mutation first set their own flags, then launch a request and
 * copy the results into the state. Mutations go through mutate, which records a single busyAction
 * and turns thrown errors into a message. Create, update and run-now end with refresh, which
 * refetches the list and clears the busy flag, while delete and test clear it themselves.
 */
package com.valtaro.android.ui.screens.console

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.ScheduledTaskRequest
import com.valtaro.android.data.model.ScheduledTask
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Drives the scheduler screen: the scheduled-task list plus create / update / delete,
 * cron preview, test-run, and run-now actions.
 */
@HiltViewModel
class SchedulerViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {

    /**
     * Every writer builds its update by copying _uiState.value at the moment it writes, so fields
     * set by other calls in the meantime are kept.
     */
    private val _uiState = MutableStateFlow(SchedulerUiState())
    val uiState: StateFlow<SchedulerUiState> = _uiState.asStateFlow()

    /** Loads the scheduled-task list for [serverSlug]. */
    fun loadTasks(serverSlug: String) {
        // The loading flag and the error are set before the launch, so the screen shows the
        // spinner and drops any old error right away.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            try {
                // The list is fetched first and then applied to the current state.
                val tasks = api.getScheduledTasks(serverSlug).tasks
                // The copy is taken after the request returns, so a busyAction or message set
                // while the request ran is kept.
                _uiState.value = _uiState.value.copy(
                    tasks = tasks,
                    isLoading = false,
                )
            } catch (e: Throwable) {
                // The error shown is the server's error code if an HTTP error body carries one,
                // and otherwise the exception message or the fallback.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.friendlyError("Failed to load scheduled tasks"),
                )
            }
        }
    }

    /** Creates a new scheduled task, then reloads the list. */
    fun createTask(
        serverSlug: String,
        name: String,
        cron: String,
        payload: String,
        enabled: Boolean,
        kind: String,
    ) {
        // The key has no id, and mutate drops the call without notice if any other action is still
        // busy.
        mutate("create") {
            api.createScheduledTask(
                serverSlug,
                ScheduledTaskRequest(
                    name,
                    kind,
                    payload,
                    cron,
                    enabled,
                ),
            )
            // If this refetch throws, mutate's failure path shows an error even though the create
            // call already returned.
            refresh(serverSlug, "Task \"$name\" created")
        }
    }

    /** Updates an existing scheduled task, then reloads the list. */
    fun updateTask(
        serverSlug: String,
        taskId: Int,
        name: String,
        cron: String,
        payload: String,
        enabled: Boolean,
        kind: String,
    ) {
        // The key includes the id, for example "update-7", so the busy state can be matched to one
        // row.
        mutate("update-$taskId") {
            api.updateScheduledTask(
                serverSlug,
                taskId,
                ScheduledTaskRequest(
                    name,
                    kind,
                    payload,
                    cron,
                    enabled,
                ),
            )
            refresh(serverSlug, "Task \"$name\" updated")
        }
    }

    /** Deletes a scheduled task. */
    fun deleteTask(serverSlug: String, taskId: Int) {
        mutate("delete-$taskId") {
            api.deleteScheduledTask(serverSlug, taskId)
            // Remove the deleted task from the local list instead of refetching.
            val tasks = _uiState.value.tasks.filterNot { it.id == taskId }
            _uiState.value = _uiState.value.copy(
                tasks = tasks,
                busyAction = null,
                successMessage = "Task deleted",
            )
        }
    }

    /** Toggles a task's enabled flag via a full update. */
    fun toggleTask(serverSlug: String, task: ScheduledTask) {
        // All current fields are sent back with only enabled flipped, so a task with enabled=true
        // is sent with false under the key "update-<id>".
        updateTask(
            serverSlug = serverSlug,
            taskId = task.id,
            name = task.name,
            cron = task.cronExpression,
            payload = task.command,
            enabled = !task.enabled,
            kind = task.kind,
        )
    }

    /** Asks the server to preview a cron expression and stores the result. */
    fun previewCron(serverSlug: String, cron: String) {
        // A blank expression returns without touching the state, so any earlier preview stays
        // shown.
        if (cron.isBlank()) return
        // The old preview is cleared first so that no stale result appears while the new request
        // runs.
        _uiState.value = _uiState.value.copy(isPreviewing = true, preview = null, error = null)
        viewModelScope.launch {
            runCatching { api.previewCron(serverSlug, cron.trim()) }
                .onSuccess { preview ->
                    _uiState.value = _uiState.value.copy(
                        isPreviewing = false,
                        preview = preview,
                    )
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        isPreviewing = false,
                        error = e.friendlyError("Could not preview schedule"),
                    )
                }
        }
    }

    fun clearPreview() {
        _uiState.value = _uiState.value.copy(preview = null, isPreviewing = false)
    }

    /** Test-runs a task and reports the result without reloading the list. */
    fun testTask(serverSlug: String, task: ScheduledTask) {
        mutate("test-${task.id}") {
            val result = api.testScheduledTask(serverSlug, task.id)
            // A null or blank output gives "Test result: OK", and any other output is shown as it
            // is.
            if (result.ok) {
                _uiState.value = _uiState.value.copy(
                    busyAction = null,
                    successMessage = "Test result: ${result.output?.ifBlank { "OK" } ?: "OK"}",
                )
            } else {
                // The exception goes to mutate's failure handler. Its message is the error field,
                // or else the non-blank output, or else "Test failed".
                throw IllegalStateException(
                    result.error ?: result.output?.ifBlank { null } ?: "Test failed",
                )
            }
        }
    }

    /** Runs a task immediately, then reloads the list. */
    fun runNow(serverSlug: String, task: ScheduledTask) {
        mutate("run-${task.id}") {
            val result = api.runScheduledTaskNow(serverSlug, task.id)
            if (result.ok) {
                // On success the list is refetched because running the task may change data the
                // list shows.
                refresh(serverSlug, "Run result: ${result.output?.ifBlank { "OK" } ?: "OK"}")
            } else {
                throw IllegalStateException(
                    result.error ?: result.output?.ifBlank { null } ?: "Run failed",
                )
            }
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    fun clearSuccess() {
        _uiState.value = _uiState.value.copy(successMessage = null)
    }

    // ── Shared helpers ──────────────────────────────────────────────────────────

    /**
     * Runs a mutation under a per-row busy flag. Re-entry is blocked while any
     * mutation is in flight.
     */
    private fun mutate(action: String, block: suspend () -> Unit) {
        // Only one mutation can run at a time across all rows, since any non-null busyAction
        // blocks the call.
        if (_uiState.value.busyAction != null) return
        _uiState.value = _uiState.value.copy(busyAction = action, error = null, successMessage = null)
        viewModelScope.launch {
            // Success does not clear busyAction here. Each block must clear it itself, either
            // through refresh or its own copy, or every later mutation stays blocked.
            runCatching { block() }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        busyAction = null,
                        error = e.friendlyError("Scheduler action failed"),
                    )
                }
        }
    }

    /** Reloads the task list and records a success message. */
    private suspend fun refresh(serverSlug: String, message: String) {
        // If this call throws, the exception passes to mutate's caller block and is reported
        // there.
        val response = api.getScheduledTasks(serverSlug)
        _uiState.value = _uiState.value.copy(
            busyAction = null,
            isLoading = false,
            tasks = response.tasks,
            successMessage = message,
        )
    }

    private fun Throwable.friendlyError(fallback: String): String {
        if (this is HttpException) {
            // A failure while reading the error body gives an empty string, so the regex finds
            // nothing.
            val body = runCatching { response()?.errorBody()?.string() }.getOrNull().orEmpty()
            // This matches the first string-valued "error" field. For example,
            // {"error":"agent_offline"} gives the offline message and {"error":"quota"} gives
            // "quota", while non-string values do not match.
            Regex("\"error\"\\s*:\\s*\"([^\"]+)\"")
                .find(body)
                ?.groupValues
                ?.getOrNull(1)
                ?.let { code -> return if (code == "agent_offline") "The server agent is offline" else code }
        }
        // A blank or null message falls back to the caller's text, for example "Scheduler action
        // failed".
        return message?.takeIf { it.isNotBlank() } ?: fallback
    }
}
