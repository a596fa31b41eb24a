/*
 * Supplies the claims screen's two toolbar buttons. Refresh reloads the claims for serverSlug
 * through the view model, and add opens the editor with no claim selected.
 */
package com.valtaro.android.ui.screens.claims

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.valtaro.android.data.model.ClaimZone

internal class ClaimsScreenActions(
    private val viewModel: ClaimsViewModel,
    private val serverSlug: String,
    private val uiState: State<ClaimsUiState>,
    private val editing: MutableState<ClaimZone?>,
    private val showEditor: MutableState<Boolean>,
) {
    @Composable
    fun invoke() {
        // The lambda is remembered per view model and slug, so the button keeps one instance until
        // either changes.
        val load = remember(viewModel, serverSlug) { { viewModel.load(serverSlug) } }
        // Refresh is disabled while a load or a mutation is in progress, so a reload is not
        // started on top of either.
        IconButton(
            onClick = load,
            enabled = !uiState.value.isLoading && !uiState.value.isMutating,
        ) {
            Icon(Icons.Default.Refresh, contentDescription = "Refresh")
        }
        IconButton(
            onClick = remember {
                {
                    // Clearing editing before showing the editor means no claim is selected,
                    // unlike EditClaimAction, which sets one.
                    editing.value = null
                    showEditor.value = true
                }
            },
        ) {
            Icon(Icons.Default.Add, contentDescription = "Add Claim")
        }
    }
}
