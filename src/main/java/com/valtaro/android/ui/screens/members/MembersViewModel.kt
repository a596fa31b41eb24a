/*
 * Keeps one tenant's member list, named by slug, in a single state flow and updates it from the
 * API. load fetches the members and the custom roles, then builds the role options. add, remove
 * and changeRole each pass an action to mutate, which runs it, fetches the members again and posts
 * a success or error message. loading and busy are separate flags, and mutate drops new actions
 * while busy is set.
 */
package com.valtaro.android.ui.screens.members

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.AddMemberWithRoleRequest
import com.valtaro.android.data.model.TenantMember
import com.valtaro.android.data.model.UpdateMemberRoleNameRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MembersViewModel @Inject constructor(private val api: ApiService) : ViewModel() {
    /**
     * Only this class writes the state; the UI reads it through s.
     */
    private val _state = MutableStateFlow(MState())
    val s: StateFlow<MState> = _state.asStateFlow()

    fun load(slug: String) {
        // Clears both errors before fetching so old errors are not shown during a reload.
        _state.value = _state.value.copy(loading = true, error = null, rolesError = null)
        viewModelScope.launch {
            runCatching {
                // If this throws, the roles call is skipped and the outer onFailure sets error.
                val response = api.getMembers(slug)
                // A failure to load custom roles is reported separately and does not fail the whole load.
                val rolesResult = runCatching { api.getPermissions(slug).roles }
                // If the roles call fails, the options hold just the four built-ins.
                val customRoles = rolesResult.getOrDefault(emptyList())
                // Compared against lowercased custom names, so a custom role named "ADMIN" is
                // dropped as a clash.
                val builtIns = setOf("owner", "admin", "manager", "member")
                // Built-ins come first in fixed order, then custom roles in API order; a blank
                // label falls back to the name.
                val roles = listOf(
                    MemberRoleOption("Owner", "Owner"),
                    MemberRoleOption("Admin", "Admin"),
                    MemberRoleOption("Manager", "Manager"),
                    MemberRoleOption("Member", "Member"),
                ) + customRoles
                    .filter { !it.builtin && it.name.lowercase() !in builtIns }
                    .map { MemberRoleOption(it.name, it.label.ifBlank { it.name }, custom = true) }
                // rolesError stays null when the roles call succeeded.
                _state.value = _state.value.copy(
                    loading = false,
                    members = response.members,
                    callerRole = response.callerRole,
                    roles = roles,
                    rolesError = rolesResult.exceptionOrNull()?.apiError("Custom roles could not be loaded"),
                )
            }.onFailure { error ->
                _state.value = _state.value.copy(loading = false, error = error.apiError("Failed to load members"))
            }
        }
    }

    fun add(slug: String, identifier: String, role: String) = mutate(slug, "Member added") {
        val trimmed = identifier.trim()
        // An identifier containing '@' is treated as an e-mail address, anything else as a Steam ID.
        val isEmail = trimmed.contains('@')
        api.addMemberWithRole(
            slug,
            AddMemberWithRoleRequest(
                steamId = if (!isEmail) trimmed else null,
                email = if (isEmail) trimmed else null,
                role = role,
            ),
        )
    }

    /**
     * The message falls back to steamId when the display name is blank.
     */
    fun remove(slug: String, member: TenantMember) = mutate(slug, "${member.displayName.ifBlank { member.steamId }} removed") {
        api.removeMember(slug, member.accountId)
    }

    fun changeRole(slug: String, member: TenantMember, role: String) = mutate(slug, "Role updated") {
        api.updateMemberRoleName(slug, member.accountId, UpdateMemberRoleNameRequest(role))
    }

    /**
     * Members are fetched again only after action succeeds; a failure in either call clears busy
     * and sets messageIsError.
     */
    private fun mutate(slug: String, success: String, action: suspend () -> Unit) {
        // Checks busy only, not loading.
        if (_state.value.busy) return
        // Clears the previous message so old feedback does not stay on screen.
        _state.value = _state.value.copy(busy = true, message = null)
        viewModelScope.launch {
            runCatching {
                action()
                val response = api.getMembers(slug)
                _state.value = _state.value.copy(
                    busy = false,
                    members = response.members,
                    callerRole = response.callerRole,
                    message = success,
                    messageIsError = false,
                )
            }.onFailure { error ->
                _state.value = _state.value.copy(busy = false, message = error.apiError("Action failed"), messageIsError = true)
            }
        }
    }
}
