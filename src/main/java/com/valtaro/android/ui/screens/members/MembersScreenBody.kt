/*
 * Chooses what the members screen shows from the view model's MState: a spinner, a retryable
 * error, an empty placeholder or a lazy list of members. The loading and error screens are used
 * only while the member list is empty, so a reload keeps existing rows visible. Each retry action
 * calls vm.load with the tenant slug. The list rows receive the shared roleEdit and removeTarget
 * holders.
 */
package com.valtaro.android.ui.screens.members

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Group
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.TenantMember
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState

@Composable
internal fun MembersScreenBody(
    vm: MembersViewModel,
    tenantSlug: String,
    state: State<MState>,
    canManage: Boolean,
    roleEdit: MutableState<TenantMember?>,
    removeTarget: MutableState<TenantMember?>,
) {
    when {
        // Branch order matters: loading while members are already present falls through to the
        // list branch instead of hiding it.
        state.value.loading && state.value.members.isEmpty() -> LoadingState()
        // A null error fails this check, so orEmpty only satisfies the String type here.
        state.value.error != null && state.value.members.isEmpty() ->
            ErrorState(state.value.error.orEmpty()) { vm.load(tenantSlug) }
        // Reached only when not loading, with no error and no members.
        state.value.members.isEmpty() ->
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                state.value.rolesError?.let { RolesLoadWarning(message = it) { vm.load(tenantSlug) } }
                // weight(1f) gives the placeholder the height left below any roles warning.
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    EmptyState(Icons.Filled.Group, "No members")
                }
            }
        else ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 12.dp),
                contentPadding = PaddingValues(vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(7.dp),
            ) {
                // A roles load failure is shown as a warning above the member list.
                state.value.rolesError?.let { re ->
                    item {
                        RolesLoadWarning(message = re) { vm.load(tenantSlug) }
                    }
                }
                // MembersMessageItem returns a lambda, which is invoked here with the item scope
                // as its receiver.
                state.value.message?.let { msg -> item { MembersMessageItem(msg, state)(this) } }
                val members = state.value.members
                // The accountId keys must be unique; a duplicate makes LazyColumn throw.
                items(members.size, key = { members[it].accountId }) { index ->
                    MembersListItem(members, canManage, state, roleEdit, removeTarget)(this, index)
                }
            }
    }
}
