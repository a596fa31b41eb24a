package com.valtaro.android.ui.screens.permissions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.valtaro.android.data.model.PermissionRoleDef

/**
 * Composable body for a role `item` in the permissions list.
 *
 * Built-in roles (flagged on the role or listed in the map's built-ins) get no delete action.
 */
class PermissionRoleItem(
    private val items: List<PermissionRoleDef>,
    private val vm: PermissionsViewModel,
    private val state: State<PermState>,
    private val pendingDelete: MutableState<PermissionRoleDef?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val def = items[index]
        val groups = state.value.map.groups
        val keyMeta = state.value.map.keyMeta
        val onChange = remember(vm, def) { RoleChange(vm, def) }
        // A name in the map's builtins counts as built-in even when the role's flag is false;
        // onDelete then stays null.
        val onDelete = if (def.builtin || def.name in state.value.map.builtins) null else {
            // Keyed only on def, so a later pendingDelete is not picked up.
            remember(def) { DeleteRole(def, pendingDelete) }
        }
        PermissionRoleCard(def, groups, keyMeta, onChange, onDelete)
    }
}

/** Toggles one permission key of [def]'s role. */
internal class RoleChange(
    private val vm: PermissionsViewModel,
    private val def: PermissionRoleDef,
) : (String) -> Unit {
    override fun invoke(key: String) = vm.toggle(def.name, key)
}

/** Only records [def] as the role awaiting the delete confirmation. */
internal class DeleteRole(
    private val def: PermissionRoleDef,
    private val pendingDelete: MutableState<PermissionRoleDef?>,
) : () -> Unit {
    override fun invoke() {
        pendingDelete.value = def
    }
}
