/*
 * Renders the claim at one list index as a ClaimCard, reading its type and expanded flag from the
 * current UI state. Edit and delete clicks only write the shared editing, showEditor and deleting
 * states, while toggle goes to the view model.
 */
package com.valtaro.android.ui.screens.claims

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.valtaro.android.data.model.ClaimZone

internal class ClaimItemContent(
    private val items: List<ClaimZone>,
    private val viewModel: ClaimsViewModel,
    private val uiState: State<ClaimsUiState>,
    private val editing: MutableState<ClaimZone?>,
    private val showEditor: MutableState<Boolean>,
    private val deleting: MutableState<ClaimZone?>,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val zone = items[index]
        // This is null when no claim type's slug equals the zone's type, and ClaimCard then
        // receives null.
        val type = uiState.value.claimTypes.firstOrNull { it.slug == zone.type }
        val expanded = uiState.value.expandedClaimId == zone.id
        // Each handler is remembered per zone, so recompositions reuse one instance until the zone
        // changes.
        val toggle = remember(viewModel, zone) { ToggleClaimAction(viewModel, zone) }
        val edit = remember(zone) { EditClaimAction(zone, editing, showEditor) }
        val delete = remember(zone) { DeleteClaimAction(zone, deleting) }
        ClaimCard(
            zone,
            type,
            expanded,
            toggle,
            edit,
            delete,
        )
    }
}
