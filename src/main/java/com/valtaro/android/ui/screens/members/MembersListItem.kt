package com.valtaro.android.ui.screens.members

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.valtaro.android.data.model.TenantMember

/**
 * Builds each member row inside the list's `items` block. The role label
 * comes from the matching role option, else the custom role, else the base
 * role name. Actions are enabled only when the viewer can manage members
 * and the row is not their own.
 */
internal class MembersListItem(
    private val items: List<TenantMember>,
    private val canManage: Boolean,
    private val s: State<MState>,
    private val roleEdit: MutableState<TenantMember?>,
    private val removeTarget: MutableState<TenantMember?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val m = items[index]
        // Role options match customRole ignoring case, and the first match's label wins.
        val matchedRole = s.value.roles.find { r -> r.value.equals(m.customRole, ignoreCase = true) }
        val roleLabel = matchedRole?.label ?: m.customRole ?: roleName(m.role)
        // The viewer's own row never gets actions, even when they can manage members.
        val canActOn = canManage && !m.isYou
        val busy = s.value.busy
        // Keyed on m, so the callbacks are rebuilt only when this row's member changes, not on
        // every recomposition.
        val onChangeRole = remember(m) { RoleEditAction(m, roleEdit) }
        val onRemove = remember(m) { RemoveTargetAction(m, removeTarget) }
        MemberRow(
            m,
            roleLabel,
            canActOn,
            busy,
            onChangeRole,
            onRemove,
        )
    }
}
