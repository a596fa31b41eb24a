/*
 * A click handler that stores its member in roleEdit, marking it for role editing.
 */
package com.valtaro.android.ui.screens.members

import androidx.compose.runtime.MutableState
import com.valtaro.android.data.model.TenantMember

internal class RoleEditAction(
    private val member: TenantMember,
    private val roleEdit: MutableState<TenantMember?>,
) : () -> Unit {
    override fun invoke() {
        // Replaces any member set before.
        roleEdit.value = member
    }
}
