/*
 * Holds the state for a screen that lists a server's host backups and edits its automatic backup
 * policy, published as one immutable snapshot through uiState. load fetches the listing and copies
 * its policy into editable form fields, using defaults when no policy exists. updatePolicy edits
 * those fields locally, and savePolicy validates them before sending. createBackup and
 * restoreBackup each start a remote operation, report its state, then call load to refresh.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.MonitorBackupCreateRequest
import com.valtaro.android.data.model.MonitorBackupPolicyUpdate
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MonitorBackupsViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {

    /**
     * Only this class writes the state, and each change replaces the whole snapshot via copy.
     */
    private val _uiState = MutableStateFlow(MonitorBackupsUiState())
    val uiState: StateFlow<MonitorBackupsUiState> = _uiState.asStateFlow()

    fun load(tenant: String, server: String) {
        viewModelScope.launch {
            // Clears any earlier error so it is not shown during or after the reload.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val backup = api.getMonitorBackups(tenant, server)
                val policy = backup.policy
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    backup = backup,
                    policyEnabled = policy?.enabled ?: false,
                    policyTime = policy?.time ?: "03:00",
                    policyTimezone = policy?.timezone ?: "UTC",
                    policyIncludeMods = policy?.includeMods ?: false,
                    policyKeep = (policy?.keep ?: 10).toString(),
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Failed to load host backups"
                )
            }
        }
    }

    /**
     * A null argument leaves that field unchanged, so updatePolicy(time = "04:30") edits only the
     * time. No validation happens here.
     */
    fun updatePolicy(
        enabled: Boolean? = null,
        time: String? = null,
        timezone: String? = null,
        includeMods: Boolean? = null,
        keep: String? = null
    ) {
        _uiState.value = _uiState.value.copy(
            policyEnabled = enabled ?: _uiState.value.policyEnabled,
            policyTime = time ?: _uiState.value.policyTime,
            policyTimezone = timezone ?: _uiState.value.policyTimezone,
            policyIncludeMods = includeMods ?: _uiState.value.policyIncludeMods,
            policyKeep = keep ?: _uiState.value.policyKeep,
        )
    }

    fun savePolicy(tenant: String, server: String) {
        val current = _uiState.value
        // Blank or non-numeric text becomes null, which fails the range check below.
        val keep = current.policyKeep.toIntOrNull()
        // Accepts 00:00 to 23:59 with a two-digit hour, so "3:00" and "24:00" are rejected. Both
        // checks run before any coroutine starts, so bad input only sets an error.
        if (!Regex("^([01]\\d|2[0-3]):[0-5]\\d$").matches(current.policyTime)) {
            _uiState.value = current.copy(error = "Backup time must use HH:mm (24-hour time)")
            return
        }
        // "0", "101" and "ten" all fail here.
        if (current.policyTimezone.isBlank() || keep == null || keep !in 1..100) {
            _uiState.value = current.copy(error = "Choose a timezone and keep between 1 and 100 backups")
            return
        }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSavingPolicy = true, error = null)
            try {
                // Sends the values captured in current, not edits made while the request is
                // pending.
                val policy = api.putMonitorBackupPolicy(
                    tenant,
                    server,
                    MonitorBackupPolicyUpdate(
                        current.policyEnabled,
                        current.policyTime,
                        current.policyTimezone.trim(),
                        current.policyIncludeMods,
                        keep,
                    )
                )
                // Reads backup again after the call so a load that finished meanwhile is kept. If
                // no backup is loaded yet, the returned policy is dropped.
                val latest = _uiState.value.backup
                _uiState.value = _uiState.value.copy(
                    isSavingPolicy = false,
                    backup = latest?.copy(policy = policy),
                    successMessage = "Backup policy saved"
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isSavingPolicy = false,
                    error = e.message ?: "Failed to save backup policy"
                )
            }
        }
    }

    fun createBackup(tenant: String, server: String, includeMods: Boolean, description: String) {
        // The length is checked before trimming, so surrounding spaces count toward the 160 limit.
        if (description.length > 160) {
            _uiState.value = _uiState.value.copy(error = "Backup note is limited to 160 characters")
            return
        }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isCreatingBackup = true, error = null)
            try {
                val operation = api.createMonitorBackup(
                    tenant,
                    server,
                    MonitorBackupCreateRequest(includeMods, description.trim()),
                    // A fresh random id for each request
                    UUID.randomUUID().toString()
                )
                _uiState.value = _uiState.value.copy(
                    isCreatingBackup = false,
                    successMessage = "Backup ${operation.state}"
                )
                // load starts its own coroutine and keeps successMessage, because it clears only
                // error.
                load(tenant, server)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isCreatingBackup = false,
                    error = e.message ?: "Failed to start backup"
                )
            }
        }
    }

    fun restoreBackup(tenant: String, server: String, backupId: String) {
        viewModelScope.launch {
            // Holds the id of the backup being restored rather than a flag, so the screen can mark
            // that row. It is null when no restore is running.
            _uiState.value = _uiState.value.copy(isRestoring = backupId, error = null)
            try {
                val operation = api.restoreMonitorBackup(
                    tenant,
                    server,
                    backupId,
                    UUID.randomUUID().toString()
                )
                _uiState.value = _uiState.value.copy(
                    isRestoring = null,
                    successMessage = "Restore ${operation.state}"
                )
                load(tenant, server)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isRestoring = null,
                    error = e.message ?: "Failed to start restore"
                )
            }
        }
    }

    /**
     * The screen calls this after showing a message so that it is not shown again.
     */
    fun clearMessages() {
        _uiState.value = _uiState.value.copy(successMessage = null, error = null)
    }
}
