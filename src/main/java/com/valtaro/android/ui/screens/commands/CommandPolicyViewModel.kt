/*
 * Holds the screen state for one server's command policy and its custom commands, and exposes it
 * to the UI as a StateFlow. load fetches the policy and copies its custom commands into state.
 * toggleCommand and updateHelpText change the policy only in local state until savePolicy sends
 * its disabled list and help text. Creating or deleting a custom command marks that trigger as in
 * progress, then reloads the policy on success. Error and success messages stay in state until the
 * clear methods reset them.
 */
package com.valtaro.android.ui.screens.commands

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.CommandPolicy
import com.valtaro.android.data.model.CommandPolicySaveRequest
import com.valtaro.android.data.model.CustomCommand
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CommandPolicyViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {
    /**
     * Every update copies the current state value, so any field not named in a copy keeps its
     * previous value.
     */
    private val _uiState = MutableStateFlow(CommandPolicyUiState())
    val uiState: StateFlow<CommandPolicyUiState> = _uiState.asStateFlow()

    fun load(serverSlug: String) {
        viewModelScope.launch {
            // The old error is cleared before the fetch so a stale message is not shown next to
            // fresh data.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val p = api.getCommandPolicy(serverSlug)
                // customCommands is taken from the fetched policy, which keeps the list in step
                // with the policy after the reload that follows a create or delete.
                _uiState.value = _uiState.value.copy(
                    policy = p,
                    customCommands = p.customCommands,
                    isLoading = false
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Failed to load command policy"
                )
            }
        }
    }

    fun savePolicy(serverSlug: String, policy: CommandPolicy) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(error = null, isSavingPolicy = true)
            try {
                val response = api.saveCommandPolicy(
                    serverSlug,
                    CommandPolicySaveRequest(policy.disabled, policy.customHelp)
                )
                // error() throws IllegalStateException, so a response with ok set to false falls
                // into the catch below and its message becomes the shown error.
                if (!response.ok) error(response.error ?: "Server did not confirm command policy")
                _uiState.value = _uiState.value.copy(
                    isSavingPolicy = false,
                    successMessage = "Command policy saved"
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isSavingPolicy = false,
                    error = e.message ?: "Failed to save policy"
                )
            }
        }
    }

    fun toggleCommand(command: String, enabled: Boolean) {
        // Edits are ignored until load has put a policy into state.
        val current = _uiState.value.policy ?: return
        val disabled = current.disabled.toMutableSet()
        if (enabled) disabled.remove(command) else disabled.add(command)
        // Sorting keeps the disabled list in a stable order. For example, enabling "b" on
        // ["a","b","c"] gives ["a","c"], and disabling "b" again gives ["a","b","c"]; the set
        // means disabling twice adds no duplicate.
        _uiState.value = _uiState.value.copy(policy = current.copy(disabled = disabled.sorted()))
    }

    fun updateHelpText(text: String) {
        val current = _uiState.value.policy ?: return
        _uiState.value = _uiState.value.copy(policy = current.copy(customHelp = text))
    }

    fun createCustomCommand(serverSlug: String, cmd: CustomCommand) {
        viewModelScope.launch {
            // mutatingTrigger names the command being changed, and it is reset to null on both
            // success and failure.
            _uiState.value = _uiState.value.copy(error = null, mutatingTrigger = cmd.trigger)
            try {
                val response = api.createCustomCommand(serverSlug, cmd)
                if (!response.ok) error(response.error ?: "Server did not confirm custom command")
                _uiState.value = _uiState.value.copy(
                    successMessage = "Custom command /${cmd.trigger} saved",
                    mutatingTrigger = null
                )
                // load launches its own coroutine, so this call returns before the refreshed
                // policy arrives.
                load(serverSlug)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    error = e.message ?: "Failed to create custom command",
                    mutatingTrigger = null
                )
            }
        }
    }

    fun deleteCustomCommand(serverSlug: String, trigger: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(error = null, mutatingTrigger = trigger)
            try {
                // Success here depends only on this call not throwing.
                api.deleteCustomCommand(serverSlug, trigger)
                _uiState.value = _uiState.value.copy(
                    successMessage = "Custom command /$trigger deleted",
                    mutatingTrigger = null
                )
                load(serverSlug)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    error = e.message ?: "Failed to delete custom command",
                    mutatingTrigger = null
                )
            }
        }
    }

    fun selectTab(tab: Int) {
        _uiState.value = _uiState.value.copy(selectedTab = tab)
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    /**
     * The UI is expected to call this after showing the message; otherwise the same message stays
     * in state.
     */
    fun clearSuccess() {
        _uiState.value = _uiState.value.copy(successMessage = null)
    }
}
