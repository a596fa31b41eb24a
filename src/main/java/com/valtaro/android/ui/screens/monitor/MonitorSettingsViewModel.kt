/*
 * Loads a server's monitor settings, keeps local edits, and sends back only the editable
 * properties whose values differ from a baseline of the last loaded or saved values. All state
 * lives in one MutableStateFlow that is replaced through copies and exposed read-only as uiState.
 * Properties come only from load, so edit and save find nothing to work on before a load succeeds.
 * save reads the state at the moment it is called and sends a fresh random UUID string with each
 * patch.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.MonitorSettingsPatch
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.UUID
import javax.inject.Inject

@HiltViewModel
class MonitorSettingsViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {

    private val _uiState = MutableStateFlow(MonitorSettingsUiState())
    val uiState: StateFlow<MonitorSettingsUiState> = _uiState.asStateFlow()

    fun load(tenant: String, server: String) {
        viewModelScope.launch {
            // Clears any earlier error but keeps the other fields until the response arrives.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val settings = api.getMonitorSettings(tenant, server)
                val props = settings.properties
                // Builds a fresh state instead of copying, so old messages and the saving flag are
                // reset; if two properties share a name, the baseline keeps the last one's value.
                _uiState.value = MonitorSettingsUiState(
                    isLoading = false,
                    settings = settings,
                    properties = props,
                    originalValues = props.associate { it.name to it.value }
                )
            } catch (e: Exception) {
                // The earlier settings and properties stay, so the screen still shows the previous
                // data.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Failed to load monitor settings"
                )
            }
        }
    }

    fun edit(name: String, value: String) {
        // Every property with a matching name is updated, and an unknown name leaves the list
        // unchanged; editable is not checked here but in save.
        val updated = _uiState.value.properties.map {
            if (it.name == name) it.copy(value = value) else it
        }
        // Clears the success message so an old save notice does not outlive a new edit.
        _uiState.value = _uiState.value.copy(properties = updated, successMessage = null)
    }

    fun save(tenant: String, server: String) {
        val state = _uiState.value
        // Only editable properties whose value differs from the last loaded/saved one
        val changed = state.properties
            .filter { it.editable && state.originalValues[it.name] != it.value }
            .associate { it.name to it.value }
        // An edit typed back to its original value drops out of changed, so no request is sent.
        if (changed.isEmpty()) {
            _uiState.value = state.copy(successMessage = "No changes to save")
            return
        }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSaving = true, error = null, successMessage = null)
            try {
                val result = api.patchMonitorSettings(
                    tenant,
                    server,
                    MonitorSettingsPatch(changed),
                    UUID.randomUUID().toString()
                )
                // A response marked idempotent counts as a success even when saved is false.
                if (!result.saved && !result.idempotent) {
                    _uiState.value = _uiState.value.copy(
                        isSaving = false,
                        error = result.error ?: "Monitor did not confirm the settings save"
                    )
                    return@launch
                }
                // The baseline is the earlier baseline updated with the sent map, so edits made
                // while the request was in flight still count as changed.
                val updatedValues = _uiState.value.originalValues + changed
                // The restartNeeded flag chooses which of the two success messages is shown.
                _uiState.value = _uiState.value.copy(
                    isSaving = false,
                    originalValues = updatedValues,
                    successMessage = if (result.restartNeeded)
                        "Settings saved. Restart required to apply them."
                    else "Settings saved"
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isSaving = false,
                    error = e.message ?: "Failed to save monitor settings"
                )
            }
        }
    }

    /**
     * Loading and saving flags and loaded data are left as they are.
     */
    fun clearMessages() {
        _uiState.value = _uiState.value.copy(error = null, successMessage = null)
    }
}
