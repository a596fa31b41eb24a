/*
 * Drives a region-backups screen from one immutable state value held in a MutableStateFlow and
 * exposed read-only. Each public action first writes a marker into the state (loading,
 * loadingSnapshotsFor or busyAction) and clears the old error and message. It then launches a
 * coroutine on viewModelScope that calls ApiService. Most write actions re-read the backup-set
 * list, and the snapshot list where one is affected, so the screen shows server data rather than
 * local edits. Every completion copies the state current at that moment, clears its marker and
 * stores either fresh data with a message or an error text from friendlyError.
 */
package com.valtaro.android.ui.screens.regionbackups

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.RegionBackupSet
import com.valtaro.android.data.model.RegionBackupSetRequest
import com.valtaro.android.data.model.RegionSnapshot
import com.valtaro.android.data.model.RegionSnapshotRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Hilt supplies ApiService; the launched coroutines run in viewModelScope and are cancelled with
 * the ViewModel.
 */
@HiltViewModel
class RegionBackupsViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {
    /**
     * Only this class writes the state; the UI reads it through s.
     */
    private val _state = MutableStateFlow(RBState())
    val s: StateFlow<RBState> = _state.asStateFlow()

    /**
     * Fetches the set list; on failure the previously loaded sets stay in place and only error is
     * set.
     */
    fun load(slug: String) {
        _state.value = _state.value.copy(loading = true, error = null)
        viewModelScope.launch {
            // The new state is built on the value current when the response arrives.
            runCatching { api.getBackupSets(slug).sets }.fold(
                onSuccess = { sets ->
                    _state.value = _state.value.copy(loading = false, sets = sets)
                },
                onFailure = {
                    _state.value = _state.value.copy(loading = false, error = friendlyError(it, "Could not load region backups"))
                },
            )
        }
    }

    /**
     * Works as an open and close switch keyed by set id. The id that is already expanded collapses
     * with no network call. Any other id expands that set and always re-fetches its snapshots,
     * even if the map already holds them.
     */
    fun toggleSnapshots(slug: String, setId: Int) {
        if (_state.value.expandedSetId == setId) {
            _state.value = _state.value.copy(expandedSetId = null)
            return
        }
        // loadingSnapshotsFor marks the set whose snapshots are loading and is cleared on either
        // outcome.
        _state.value = _state.value.copy(expandedSetId = setId, loadingSnapshotsFor = setId, error = null, message = null)
        viewModelScope.launch {
            // The result replaces that set's entry in the snapshots map, keyed by set id, so a
            // repeat fetch overwrites rather than appends.
            runCatching { api.getSnapshots(slug, setId).snapshots }.fold(
                onSuccess = { snapshots ->
                    _state.value = _state.value.copy(
                        loadingSnapshotsFor = null,
                        snapshots = _state.value.snapshots + (setId to snapshots),
                    )
                },
                onFailure = {
                    _state.value = _state.value.copy(loadingSnapshotsFor = null, error = friendlyError(it, "Could not load snapshots"))
                },
            )
        }
    }

    /**
     * A null setId means create; any other value means update that set.
     */
    fun saveSet(slug: String, setId: Int?, request: RegionBackupSetRequest) {
        // busyAction names the running action so the UI can tell which control is busy; for
        // example, setId 7 gives "update-set-7". It holds only one value, and each completion sets
        // it back to null.
        val busyAction = if (setId == null) "create-set" else "update-set-$setId"
        _state.value = _state.value.copy(busyAction = busyAction, error = null, message = null)
        viewModelScope.launch {
            runCatching {
                if (setId == null) {
                    val response = api.createBackupSet(slug, request)
                    // error() throws IllegalStateException inside runCatching, so a response with
                    // ok false goes to onFailure. friendlyError then shows this message because
                    // the exception is not an HttpException.
                    if (!response.ok) error(response.error ?: "Could not create backup set")
                } else {
                    val response = api.updateBackupSet(slug, setId, request)
                    if (!response.ok) error(response.error ?: response.message ?: "Could not update backup set")
                }
                // Re-reading the list after the write is what updates the sets shown; if this read
                // throws, the outcome also goes to onFailure.
                api.getBackupSets(slug).sets
            }.fold(
                onSuccess = { sets ->
                    _state.value = _state.value.copy(
                        busyAction = null,
                        sets = sets,
                        message = if (setId == null) "Backup set created" else "Backup set updated",
                    )
                },
                onFailure = {
                    _state.value = _state.value.copy(busyAction = null, error = friendlyError(it, "Could not save backup set"))
                },
            )
        }
    }

    /**
     * Takes the whole set so the success message can use its name.
     */
    fun deleteSet(slug: String, set: RegionBackupSet) {
        _state.value = _state.value.copy(busyAction = "delete-set-${set.id}", error = null, message = null)
        viewModelScope.launch {
            runCatching {
                // Only a thrown exception counts as failure here; the delete response is not
                // examined.
                api.deleteBackupSet(slug, set.id)
                // On success the set's cached snapshots are dropped, and expandedSetId is cleared
                // only if it pointed at this set, so another open set stays open.
                api.getBackupSets(slug).sets
            }.fold(
                onSuccess = { sets ->
                    _state.value = _state.value.copy(
                        busyAction = null,
                        sets = sets,
                        expandedSetId = if (_state.value.expandedSetId == set.id) null else _state.value.expandedSetId,
                        snapshots = _state.value.snapshots - set.id,
                        message = "${set.name} deleted",
                    )
                },
                onFailure = {
                    _state.value = _state.value.copy(busyAction = null, error = friendlyError(it, "Could not delete backup set"))
                },
            )
        }
    }

    /**
     * The note is trimmed before sending. After creation, the set's snapshot list and then the set
     * list are re-read, and the set is expanded so the new snapshot is in view.
     */
    fun snapshotNow(slug: String, set: RegionBackupSet, note: String) {
        _state.value = _state.value.copy(busyAction = "snapshot-${set.id}", error = null, message = null)
        viewModelScope.launch {
            runCatching {
                val response = api.createSnapshot(slug, set.id, RegionSnapshotRequest(note.trim()))
                if (!response.ok) error(response.error ?: "Snapshot failed")
                // If either re-read throws, the outcome goes to onFailure even though the create
                // call has already returned ok.
                val snapshots = api.getSnapshots(slug, set.id).snapshots
                val sets = api.getBackupSets(slug).sets
                snapshots to sets
            }.fold(
                onSuccess = { (snapshots, sets) ->
                    _state.value = _state.value.copy(
                        busyAction = null,
                        sets = sets,
                        expandedSetId = set.id,
                        snapshots = _state.value.snapshots + (set.id to snapshots),
                        message = "Snapshot created",
                    )
                },
                onFailure = {
                    _state.value = _state.value.copy(busyAction = null, error = friendlyError(it, "Snapshot failed"))
                },
            )
        }
    }

    /**
     * On success no list is re-read; only busyAction and message change.
     */
    fun restore(slug: String, snapshot: RegionSnapshot) {
        _state.value = _state.value.copy(busyAction = "restore-${snapshot.id}", error = null, message = null)
        viewModelScope.launch {
            runCatching {
                val response = api.restoreSnapshot(slug, snapshot.id)
                // Per-file failures do not send this to onFailure. With ok true, restored 10 and
                // failed 2, the message reads "Restored 10 files; 2 failed"; failed 0 gives
                // "Restored 10 files successfully".
                if (!response.ok) error(response.error ?: "Restore failed")
                response
            }.fold(
                onSuccess = { response ->
                    val message = if (response.failed > 0) {
                        "Restored ${response.restored} files; ${response.failed} failed"
                    } else {
                        "Restored ${response.restored} files successfully"
                    }
                    _state.value = _state.value.copy(busyAction = null, message = message)
                },
                onFailure = {
                    _state.value = _state.value.copy(busyAction = null, error = friendlyError(it, "Restore failed"))
                },
            )
        }
    }

    /**
     * setId tells which snapshot list to re-read and replace after the delete; expandedSetId is
     * left unchanged.
     */
    fun deleteSnapshot(slug: String, setId: Int, snapshot: RegionSnapshot) {
        _state.value = _state.value.copy(busyAction = "delete-snapshot-${snapshot.id}", error = null, message = null)
        viewModelScope.launch {
            runCatching {
                api.deleteSnapshot(slug, snapshot.id)
                val snapshots = api.getSnapshots(slug, setId).snapshots
                val sets = api.getBackupSets(slug).sets
                snapshots to sets
            }.fold(
                onSuccess = { (snapshots, sets) ->
                    _state.value = _state.value.copy(
                        busyAction = null,
                        sets = sets,
                        snapshots = _state.value.snapshots + (setId to snapshots),
                        message = "Snapshot deleted",
                    )
                },
                onFailure = {
                    _state.value = _state.value.copy(busyAction = null, error = friendlyError(it, "Could not delete snapshot"))
                },
            )
        }
    }

    // Prefers the "error" field of an HTTP error body, then the exception message.
    private fun friendlyError(error: Throwable, fallback: String): String {
        // Only an HttpException carries a response body to inspect; any other throwable goes
        // straight to its message.
        if (error is HttpException) {
            // If reading the body throws or yields null, the result is an empty string, which the
            // regex cannot match.
            val body = runCatching { error.response()?.errorBody()?.string() }.getOrNull().orEmpty()
            // Takes the first non-empty "error" string value in the body; for example,
            // {"ok":false,"error":"quota_exceeded"} gives quota_exceeded. Only "agent_offline" is
            // replaced by readable text.
            Regex("\"error\"\\s*:\\s*\"([^\"]+)\"").find(body)?.groupValues?.getOrNull(1)?.let { raw ->
                return if (raw == "agent_offline") "The server agent is offline" else raw
            }
        }
        // A null or blank message falls back to the caller's text, such as "Could not delete
        // snapshot".
        return error.message?.takeIf { it.isNotBlank() } ?: fallback
    }
}
