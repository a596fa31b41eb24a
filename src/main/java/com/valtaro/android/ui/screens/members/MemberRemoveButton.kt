/*
 * Renders the red Remove action for one tenant member: a click asks the view model to remove that
 * member, then clears the shared removal target.
 */
package com.valtaro.android.ui.screens.members

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtaro.android.data.model.TenantMember
import com.valtaro.android.ui.theme.RefugeBlood

@Composable
internal fun MemberRemoveButton(
    vm: MembersViewModel,
    tenantSlug: String,
    member: TenantMember,
    removeTarget: MutableState<TenantMember?>,
    state: State<MState>,
) {
    // Disabled while state.busy is true; the member comes from the parameter, so nulling
    // removeTarget after the call leaves the removal request unaffected.
    Button(
        onClick = {
            vm.remove(tenantSlug, member)
            removeTarget.value = null
        },
        enabled = !state.value.busy,
        colors = ButtonDefaults.buttonColors(containerColor = RefugeBlood),
    ) { Text("Remove") }
}
