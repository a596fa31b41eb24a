/*
 * Click handler that selects its claim for editing and then shows the editor, both through shared
 * Compose state.
 */
package com.valtaro.android.ui.screens.claims

import androidx.compose.runtime.MutableState

import com.valtaro.android.data.model.ClaimZone

internal class EditClaimAction(
    private val claim: ClaimZone,
    private val editing: MutableState<ClaimZone?>,
    private val showEditor: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        editing.value = claim
        showEditor.value = true
    }
}
