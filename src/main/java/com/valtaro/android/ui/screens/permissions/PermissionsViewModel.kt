/*
 * Holds one slug's role and permission map and keeps it in step with the API. load fetches the
 * permissions and the admin-tier flag, toggle, addRole and removeRole change the map only in
 * memory, and save sends the roles back. Every method replaces the single PermState flow by
 * copying it. A later load overwrites any unsaved edits. The admin-tier switch updates the screen
 * at once and is rolled back if the server rejects it.
 */
package com.valtaro.android.ui.screens.permissions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.AdminTierLevelsConfig
import com.valtaro.android.data.model.AdminTierLevelsResponse
import com.valtaro.android.data.model.PermissionRoleDef
import com.valtaro.android.data.model.PermissionSaveRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PermissionsViewModel @Inject constructor(private val api: ApiService) : ViewModel() {
    /**
     * The mutable state stays private and is exposed read-only through s.
     */
    private val _s = MutableStateFlow(PermState())
    val s: StateFlow<PermState> = _s.asStateFlow()

    fun load(slug: String) {
        // Loading is set before the coroutine starts, and the old error is cleared, so the screen
        // never shows a stale failure next to the spinner.
        _s.value = _s.value.copy(loading = true, error = null)
        viewModelScope.launch {
            runCatching {
                // If this call throws, the whole block fails and onFailure sets error, while a
                // failing tier lookup does not.
                val response = api.getPermissions(slug)
                // A failed admin-tier lookup falls back to the default (disabled) setting.
                val adminTiers = runCatching { api.getAdminTierLevels(slug) }
                    .getOrDefault(AdminTierLevelsResponse())
                response to adminTiers
            }
                .onSuccess { (map, adminTiers) ->
                    _s.value = _s.value.copy(
                        loading = false,
                        map = map,
                        adminTierLevelsEnabled = adminTiers.enabled,
                        error = null,
                    )
                }
                .onFailure { _s.value = _s.value.copy(loading = false, error = it.message ?: "Failed to load permissions") }
        }
    }

    fun toggle(roleName: String, key: String) {
        val roles = _s.value.map.roles.map {
            // A missing key counts as false, so the first toggle of an unset key stores true;
            // other roles pass through unchanged.
            if (it.name == roleName) it.copy(permissions = it.permissions + (key to !(it.permissions[key] ?: false))) else it
        }
        _s.value = _s.value.copy(map = _s.value.map.copy(roles = roles))
    }

    fun addRole(name: String, label: String) {
        // For example, "  Event Mods! " becomes "event mods!", then "event-mods-", then
        // "event-mods".
        val roleName = name.trim().lowercase().replace(Regex("[^a-z0-9_-]"), "-").trim('-')
        // The duplicate check runs on the normalized name, so "Mods" collides with an existing
        // "mods".
        if (roleName.isBlank() || _s.value.map.roles.any { it.name == roleName }) {
            _s.value = _s.value.copy(message = "Choose a unique role name")
            return
        }
        // A blank label falls back to the normalized name.
        val roleLabel = label.trim().ifBlank { roleName }
        _s.value = _s.value.copy(
            map = _s.value.map.copy(
                roles = _s.value.map.roles + PermissionRoleDef(name = roleName, label = roleLabel, builtin = false),
            ),
        )
    }

    fun removeRole(name: String) {
        // An unknown name returns without changing state or setting a message.
        val role = _s.value.map.roles.firstOrNull { it.name == name } ?: return
        // A role counts as protected if either its own flag or the map's builtins list marks it.
        if (role.builtin || name in _s.value.map.builtins) {
            _s.value = _s.value.copy(message = "Built-in roles cannot be deleted")
            return
        }
        _s.value = _s.value.copy(
            map = _s.value.map.copy(roles = _s.value.map.roles.filterNot { it.name == name }),
        )
    }

    fun save(slug: String) {
        _s.value = _s.value.copy(saving = true, message = null)
        viewModelScope.launch {
            runCatching {
                val response = api.savePermissions(slug, PermissionSaveRequest(_s.value.map.roles))
                // A reply with ok false becomes a failure that carries the server's error text.
                if (!response.ok) throw IllegalStateException(response.error ?: "Save was rejected")
                response
            }
                .onSuccess { response ->
                    _s.value = _s.value.copy(
                        saving = false,
                        map = _s.value.map.copy(roles = response.roles.ifEmpty { _s.value.map.roles }),
                        message = "Roles and permissions saved",
                    )
                }
                .onFailure { _s.value = _s.value.copy(saving = false, message = it.message ?: "Could not save permissions") }
        }
    }

    fun setAdminTierLevels(slug: String, enabled: Boolean) {
        // The old value is captured before the optimistic update so that onFailure can restore it.
        val previous = _s.value.adminTierLevelsEnabled
        _s.value = _s.value.copy(adminTierLevelsEnabled = enabled, tierSaving = true)
        viewModelScope.launch {
            runCatching {
                val response = api.saveAdminTierLevels(slug, AdminTierLevelsConfig(enabled))
                if (!response.ok) throw IllegalStateException(response.error ?: "Update was rejected")
                response
            }
                .onSuccess {
                    // The message reflects the requested value, since the reply body is not read
                    // here.
                    _s.value = _s.value.copy(
                        tierSaving = false,
                        message = if (enabled) "Distinct game-admin levels enabled" else "Distinct game-admin levels disabled",
                    )
                }
                .onFailure {
                    // Rolls the switch back to the value it had before the request.
                    _s.value = _s.value.copy(
                        adminTierLevelsEnabled = previous,
                        tierSaving = false,
                        message = it.message ?: "Could not update admin levels",
                    )
                }
        }
    }
}
