package com.valtaro.android.ui.screens.members

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.TenantMember
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.theme.RefugeError
import com.valtaro.android.ui.theme.RefugeTextMuted
import com.valtaro.android.ui.theme.SurfaceRowGlass

@Composable
private fun MembersScreenBody(
    vm: MembersViewModel,
    tenantSlug: String,
    state: State<MState>,
    canManage: Boolean,
    roleEdit: MutableState<TenantMember?>,
    removeTarget: MutableState<TenantMember?>,
) {
    // Branch order matters: loading and error take the whole screen only while there are no
    // members, so a reload or a failure with members already loaded keeps the list visible.
    when {
        state.value.loading && state.value.members.isEmpty() -> LoadingState()
        // An error with members present falls through to the list branch and does not replace it.
        state.value.error != null && state.value.members.isEmpty() ->
            ErrorState(state.value.error.orEmpty()) { vm.load(tenantSlug) }
        // Reached when not loading, with no error and an empty list; a roles failure is still
        // shown above the empty state.
        state.value.members.isEmpty() ->
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                state.value.rolesError?.let { RolesLoadWarning(message = it) { vm.load(tenantSlug) } }
                // weight(1f) gives the empty state all the height left below the optional warning.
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
                // The status message is its own list item, so it scrolls with the members.
                state.value.message?.let { msg ->
                    item {
                        Text(
                            msg, style = MaterialTheme.typography.bodySmall,
                            color = RefugeTextMuted, modifier = Modifier.padding(4.dp),
                        )
                    }
                }
                // Rows are keyed by accountId so item state follows the member across reloads;
                // Compose rejects duplicate keys, so each accountId must appear once.
                items(state.value.members, key = { it.accountId }) { member ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(SurfaceRowGlass, RoundedCornerShape(14.dp))
                            .then(
                                if (canManage) {
                                    // Tapping a row only picks the member for role editing; the
                                    // change itself is not made here.
                                    Modifier.clickable(role = Role.Button) { roleEdit.value = member }
                                } else {
                                    // Without manage rights the row carries no click handler or
                                    // button semantics.
                                    Modifier
                                },
                            )
                            .padding(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(member.displayName, style = MaterialTheme.typography.bodyMedium)
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                            ) {
                                Text(
                                    text = roleName(member.role),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = RefugeTextMuted,
                                )
                                // The edit icon is shown under the same condition as the row
                                // click, so it only appears where a tap does something.
                                if (canManage) {
                                    Icon(
                                        imageVector = Icons.Filled.Edit,
                                        contentDescription = "Change role",
                                        modifier = Modifier.size(14.dp),
                                        tint = RefugeTextMuted,
                                    )
                                }
                            }
                        }
                        if (canManage) {
                            // Only records the member to remove; this button calls no removal
                            // itself, and it is disabled while the state is busy.
                            IconButton(
                                onClick = { removeTarget.value = member },
                                enabled = !state.value.busy,
                                modifier = Modifier.height(40.dp),
                            ) {
                                Icon(
                                    Icons.Filled.PersonRemove,
                                    contentDescription = "Remove",
                                    tint = RefugeError,
                                )
                            }
                        }
                    }
                }
            }
    }
}
