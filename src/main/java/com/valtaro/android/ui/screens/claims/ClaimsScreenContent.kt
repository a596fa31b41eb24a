/*
 * Renders the claims screen body from ClaimsUiState as a loading, error, empty or list view, with
 * a snackbar host and a dimming layer stacked above it. The caller owns the editing, showEditor
 * and deleting states. Rows only write to these states to ask for the editor or a delete
 * confirmation, and the caller acts on them. The retry action reloads through viewModel.load using
 * serverSlug.
 */
package com.valtaro.android.ui.screens.claims

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.ClaimZone
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.theme.refugeMidnight

/**
 * Reads uiState.value directly, so any change to the state recomposes this whole body.
 */
@Composable
internal fun ClaimsScreenContent(
    viewModel: ClaimsViewModel,
    serverSlug: String,
    uiState: State<ClaimsUiState>,
    snackbar: SnackbarHostState,
    editing: MutableState<ClaimZone?>,
    showEditor: MutableState<Boolean>,
    deleting: MutableState<ClaimZone?>,
) {
        // Box stacks its children in declaration order, so later children draw on top of earlier
        // ones.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            when {
                // Loading is checked first, so it hides any error or claims that are already
                // there.
                uiState.value.isLoading -> LoadingState("Loading claims…")
                // The full-screen error appears only when no claims are loaded. If claims exist,
                // the list stays visible despite the error.
                uiState.value.error != null && uiState.value.claims.isEmpty() -> ErrorState(
                    uiState.value.error!!,
                    onRetry = { viewModel.load(serverSlug) },
                )
                // This branch is reached only with no error and no claims.
                uiState.value.claims.isEmpty() -> EmptyState(
                    Icons.Filled.Shield, "No claim zones", "Tap + to create one",
                )
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Keying rows by id keeps each row's identity when the list is reordered or
                    // changed.
                    items(uiState.value.claims, key = { it.id }) { claim ->
                        ClaimRow(
                            claim = claim,
                            servers = uiState.value.servers,
                            actorRules = uiState.value.actorRules,
                            disabled = uiState.value.isMutating,
                            onEdit = { editing.value = claim; showEditor.value = true },
                            onDelete = { deleting.value = claim },
                        )
                    }
                }
            }
            // Declared after the content, so snackbars draw above the list.
            SnackbarHost(hostState = snackbar, modifier = Modifier.align(Alignment.BottomCenter))
            // Dimmed overlay while a create/update/delete is in flight
            if (uiState.value.isMutating) {
                // Declared last, so this layer also covers the snackbar while isMutating is true.
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = refugeMidnight.copy(alpha = 0.76f),
                ) {}
            }
        }
}
