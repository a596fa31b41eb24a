/*
 * Holds the roles screen state for one tenant in a single StateFlow and drives it through three
 * network actions. load fetches the role list and the caller's own role to set canManage. save and
 * delete each mark mutatingSlug while a request runs, so only one change is in flight at a time.
 * Each action writes its result or an error text back by copying the current state.
 */
package com.valtaro.android.ui.screens.roles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.EconomyRole
import com.valtaro.android.data.model.EconomyRoleRequest
import com.valtaro.android.network.ApiService
import com.valtaro.android.ui.screens.account.accountApiError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RolesViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {
    /**
     * Every update copies the current value, so fields an action does not touch keep their earlier
     * values, such as roles after a failed load.
     */
    private val _state = MutableStateFlow(RoleState())
    val state: StateFlow<RoleState> = _state.asStateFlow()

    fun load(tenant: String) {
        _state.value = _state.value.copy(loading = true, error = null)
        viewModelScope.launch {
            try {
                val roles = api.getEconomyRoles(tenant).roles
                val me = api.getMyRole(tenant)
                // canManage is true for the owner or for a role named admin in any letter case, so
                // "Admin" also qualifies.
                _state.value = _state.value.copy(
                    loading = false,
                    roles = roles,
                    canManage = me.isOwner || me.role.equals("admin", ignoreCase = true)
                )
            } catch (error: Throwable) {
                _state.value = _state.value.copy(loading = false, error = accountApiError(error, "Roles could not be loaded"))
            }
        }
    }

    fun save(tenant: String, request: EconomyRoleRequest) {
        // A second save or delete started while one is running is dropped silently, not queued.
        if (_state.value.mutatingSlug != null) return
        _state.value = _state.value.copy(message = null, mutatingSlug = request.slug)
        viewModelScope.launch {
            try {
                val response = api.createEconomyRole(tenant, request)
                // error() throws, so a rejected response falls into the catch below; its text
                // prefers response.error, then response.message, then the fallback.
                if (!response.ok) error(response.error ?: response.message ?: "Role save was rejected")
                // After a save the full list is fetched again, whereas delete only patches the
                // local list.
                val roles = api.getEconomyRoles(tenant).roles
                _state.value = _state.value.copy(
                    roles = roles,
                    message = "${request.label.ifBlank { request.slug }} saved.",
                    messageIsError = false,
                    mutatingSlug = null
                )
            } catch (error: Throwable) {
                _state.value = _state.value.copy(message = accountApiError(error, "Role save failed"), messageIsError = true, mutatingSlug = null)
            }
        }
    }

    fun delete(tenant: String, role: EconomyRole) {
        if (_state.value.mutatingSlug != null) return
        _state.value = _state.value.copy(message = null, mutatingSlug = role.slug)
        viewModelScope.launch {
            try {
                val response = api.deleteEconomyRole(tenant, role.slug)
                if (!response.ok) error(response.error ?: response.message ?: "Role deletion was rejected")
                // Removes every role with that slug locally instead of asking the server again.
                val roles = _state.value.roles.filterNot { it.slug == role.slug }
                _state.value = _state.value.copy(
                    roles = roles,
                    message = "${role.label.ifBlank { role.slug }} deleted.",
                    messageIsError = false,
                    mutatingSlug = null
                )
            } catch (error: Throwable) {
                _state.value = _state.value.copy(message = accountApiError(error, "Role deletion failed"), messageIsError = true, mutatingSlug = null)
            }
        }
    }
}
