/*
 * Click handler that marks its claim for deletion by storing it in the shared deleting state; it
 * deletes nothing itself.
 */
package com.valtaro.android.ui.screens.claims

import androidx.compose.runtime.MutableState

import com.valtaro.android.data.model.ClaimZone

internal class DeleteClaimAction(
    private val claim: ClaimZone,
    private val deleting: MutableState<ClaimZone?>,
) : () -> Unit {
    override fun invoke() {
        deleting.value = claim
    }
}
