/*
 * A click handler that marks one member as the removal target by writing it into shared state.
 */
package com.valtaro.android.ui.screens.members

import androidx.compose.runtime.MutableState
import com.valtaro.android.data.model.TenantMember

internal class RemoveTargetAction(
    private val member: TenantMember,
    private val removeTarget: MutableState<TenantMember?>,
) : () -> Unit {
    override fun invoke() {
        // Overwrites any target chosen earlier.
        removeTarget.value = member
    }
}
