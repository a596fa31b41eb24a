/*
 * Click handler that asks the view model to toggle the expanded state of its claim, identified by
 * id.
 */
package com.valtaro.android.ui.screens.claims

import com.valtaro.android.data.model.ClaimZone

internal class ToggleClaimAction(
    private val viewModel: ClaimsViewModel,
    private val claim: ClaimZone,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleExpanded(claim.id)
    }
}
