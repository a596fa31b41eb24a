package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Construction
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.BlueprintModset
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState

// Shows the loading, error, empty, or list state of the published blueprint modsets.
@Composable
private fun PublishedTab(
    state: BlueprintMarketUiState,
    model: BlueprintMarketViewModel,
    tempId: String?,
    putLabel: String,
    onOpen: (BlueprintModset) -> Unit,
) {
    // Branch order matters: the loading and error states appear only while no modsets are held, so
    // a reload or a failed refresh keeps the existing list on screen.
    when {
        state.loading && state.modsets.isEmpty() -> LoadingState()
        state.error != null && state.modsets.isEmpty() -> {
            ErrorState(state.error ?: "", model::load)
        }
        state.modsets.isEmpty() -> {
            EmptyState(
                Icons.Filled.Construction,
                "No verified blueprints",
                "No currently boot-tested blueprints are published.",
            )
        }
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(10.dp),
            verticalArrangement = Arrangement.spacedBy(7.dp)
        ) {
            // Keying by id keeps each row's state attached to its modset when the list changes, so
            // ids must be unique, since LazyColumn rejects duplicate keys.
            items(state.modsets, key = { it.id }) { item ->
                val allowed = item.isVerified || item.id == tempId
                // An unverified modset is playable only when it is the locally temporary one.
                BlueprintMarketRow(
                    item,
                    playableTestable = allowed,
                    isLocallyTemporary = item.id == tempId,
                    inQueue = item.id in state.queueIds,
                    loadLabel = putLabel,
                    onOpen = { onOpen(item) }
                )

                // Queued items get an extra note beneath their row.
                if (item.id in state.queueIds) {
                    Text(
                        "Loaded in this mod queue. Pull blueprint from Mods when ready.",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}
