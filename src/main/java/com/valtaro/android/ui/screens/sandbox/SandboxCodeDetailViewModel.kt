/*
 * Holds the state of one sandbox code's detail screen in a single StateFlow: it loads the code and
 * copies its fields into editable drafts that only save sends back. Save, delete and import go
 * through the work launcher, while vote and countedDownload repeat its guard inline so they can
 * build the message from the response. Each of these five skips while working is true, so only one
 * of them runs at a time. Errors and messages stay in the state until the screen clears them.
 */
package com.valtaro.android.ui.screens.sandbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.MonitorSettingsPatch
import com.valtaro.android.data.model.SandboxCodeEditRequest
import com.valtaro.android.data.model.SandboxDecodeRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SandboxCodeDetailViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {
    private val _ui = MutableStateFlow(SandboxCodeDetailUiState())
    val ui = _ui.asStateFlow()

    fun load(id: String) = viewModelScope.launch {
        // The previous code stays in the state while reloading, since copy keeps every field not
        // named.
        _ui.value = _ui.value.copy(loading = true, error = null)
        runCatching {
            val code = api.getSandboxCode(id)
            // Admin status is optional; any failure just hides admin actions.
            val isServiceAdmin = runCatching { api.getMe().isServiceAdmin }.getOrDefault(false)
            // Every successful load overwrites the drafts with the server's values, so a reload
            // discards unsaved edits.
            _ui.value = _ui.value.copy(
                loading = false,
                code = code,
                editName = code.name,
                editDescription = code.description,
                editEmoji = code.emoji,
                editCode = code.code,
                isServiceAdmin = isServiceAdmin,
            )
        }.onFailure {
            // Failure keeps whatever code was shown before; only the error text is replaced.
            _ui.value = _ui.value.copy(loading = false, error = sandboxApiMessage(it, "Code could not be loaded"))
        }
    }

    fun startEdit() {
        // Does nothing until load has produced a code.
        val code = _ui.value.code ?: return
        _ui.value = _ui.value.copy(
            editMode = true,
            editName = code.name,
            editDescription = code.description,
            editEmoji = code.emoji,
            editCode = code.code,
        )
    }

    /**
     * Drafts are kept as typed, but startEdit refills them from the code, so cancelled edits are
     * lost on the next start.
     */
    fun cancelEdit() { _ui.value = _ui.value.copy(editMode = false) }

    fun edit(field: String, value: String) {
        // Unknown field names leave the state unchanged, e.g. edit("title", "x") does nothing.
        _ui.value = when (field) {
            "name" -> _ui.value.copy(editName = value)
            "description" -> _ui.value.copy(editDescription = value)
            "emoji" -> _ui.value.copy(editEmoji = value)
            "code" -> _ui.value.copy(editCode = value)
            else -> _ui.value
        }
    }

    /**
     * Drafts are trimmed only in the request; the stored fields keep their whitespace.
     */
    fun save(id: String) = work("Code saved") {
        val response = api.sandboxEditCode(
            id,
            SandboxCodeEditRequest(
                name = _ui.value.editName.trim(),
                description = _ui.value.editDescription.trim(),
                emoji = _ui.value.editEmoji.trim(),
                code = _ui.value.editCode.trim(),
            ),
        )
        // The thrown exception carries the server error text, which work turns into the error
        // field.
        check(response.ok) { response.error ?: "Save failed" }
        _ui.value = _ui.value.copy(editMode = false)
        // load launches its own coroutine, so work reports "Code saved" and clears working before
        // the reload finishes.
        load(id)
    }

    fun delete(id: String, done: () -> Unit) = work("Code deleted") {
        val response = api.sandboxDeleteCode(id)
        check(response.ok) { response.error ?: "Delete failed" }
        // Called only on success, and before working is reset.
        done()
    }

    fun vote(id: String) = viewModelScope.launch {
        // Unlike work, this does not clear an earlier message at the start.
        if (_ui.value.working) return@launch
        _ui.value = _ui.value.copy(working = true, error = null)
        runCatching {
            api.sandboxVoteCode(id).also { check(it.ok) { it.error ?: "Vote failed" } }
        }.onSuccess { response ->
            _ui.value = _ui.value.copy(
                working = false,
                code = _ui.value.code?.copy(votes = response.votes, voted = response.voted),
                message = if (response.voted) "Upvoted" else "Vote removed",
            )
        }.onFailure {
            _ui.value = _ui.value.copy(working = false, error = sandboxApiMessage(it, "Vote failed"))
        }
    }

    fun countedDownload(id: String) = viewModelScope.launch {
        if (_ui.value.working) return@launch
        _ui.value = _ui.value.copy(working = true, error = null)
        runCatching {
            api.sandboxMarkDownloaded(id).also {
                check(it.ok) { it.error ?: "Download count was rejected" }
            }
        }.onSuccess { response ->
            _ui.value = _ui.value.copy(
                working = false,
                code = _ui.value.code?.copy(downloads = response.downloads),
                message = "Code copied · download counted",
            )
        }.onFailure {
            _ui.value = _ui.value.copy(working = false, error = sandboxApiMessage(it, "Code copied, but download count failed"))
        }
    }

    // Validates the code with the backend before writing it to the server's monitor settings.
    fun import(tenant: String, server: String) = work("Sandbox settings imported to $server") {
        require(tenant.isNotBlank()) { "Tenant context is unavailable; reopen the outpost and retry" }
        // Imports the loaded code, not the edit draft.
        val code = _ui.value.code?.code?.trim() ?: error("Code unavailable")
        val decoded = api.sandboxDecode(SandboxDecodeRequest(code))
        // Decoding first means an invalid code never reaches the monitor settings.
        check(decoded.ok) { decoded.error ?: "That SandboxCode is invalid" }
        val response = api.patchMonitorSettings(
            tenant,
            server,
            MonitorSettingsPatch(sandboxCode = code),
            UUID.randomUUID().toString(),
        )
        // An idempotent response counts as success as well as a fresh save.
        check(response.saved || response.idempotent) { response.error ?: "Server rejected the code" }
        if (response.restartNeeded) {
            // Because work cleared the message before the block ran, this text replaces the
            // default success text.
            _ui.value = _ui.value.copy(
                message = "Sandbox settings imported to $server. Restart the game server to apply it.",
            )
        }
    }

    fun clearError() { _ui.value = _ui.value.copy(error = null) }
    fun clearMessage() { _ui.value = _ui.value.copy(message = null) }

    // Runs a guarded action; a message set by the block takes precedence over the default success text.
    private fun work(success: String, block: suspend () -> Unit) = viewModelScope.launch {
        if (_ui.value.working) return@launch
        // Clearing the message here is what lets onSuccess tell whether the block set its own.
        _ui.value = _ui.value.copy(working = true, error = null, message = null)
        runCatching { block() }
            .onSuccess { _ui.value = _ui.value.copy(working = false, message = _ui.value.message ?: success) }
            .onFailure { _ui.value = _ui.value.copy(working = false, error = sandboxApiMessage(it, "Action failed")) }
    }
}
