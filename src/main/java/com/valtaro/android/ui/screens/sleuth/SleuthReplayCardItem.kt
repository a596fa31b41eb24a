/*
 * Builds the full-width map replay card. It holds time-window buttons, ALL and NONE buttons, a
 * horizontal row of player chips, a load button and any track error. Every control only forwards
 * to SleuthViewModel, and the card reads SleuthUiState without changing it itself.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.RefugeBlood
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtaro.android.ui.components.RefugeCardSimple

internal class SleuthReplayCardItem(
    private val state: SleuthUiState,
    private val viewModel: SleuthViewModel,
    private val slug: String
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
            SleuthReplayCardContent(
                state = state,
                viewModel = viewModel,
                slug = slug
            )
        }
    }
}

@Composable
private fun SleuthReplayCardContent(state: SleuthUiState, viewModel: SleuthViewModel, slug: String) {
    // Players in both lists appear once, because distinctBy keeps the first entry per platformId,
    // so the allPlayers copy wins; for example, A,B plus B,C gives A,B,C.
    val players = (state.allPlayers + state.players).distinctBy { it.platformId }
    Column(modifier = Modifier.padding(12.dp)) {
        SectionLabel("Map Replay")
        Row {
            // The numbers are hours passed to setWindow, so 6 is labelled "6H".
            listOf(1L, 6L, 24L).forEach { h -> TextButton(onClick = { viewModel.setWindow(h) }) { Text("${h}H", fontSize = 10.sp) } }
            TextButton(onClick = viewModel::selectAllReplayPlayers) { Text("ALL", fontSize = 9.sp) }
            TextButton(onClick = viewModel::clearReplayPlayers) { Text("NONE", fontSize = 9.sp) }
        }
        LazyRow {
            // Chips index into this same merged list, so the item count and lookups stay aligned.
            items(players.size) { i -> SleuthReplayPlayerItem(players, state, viewModel)(this, i) }
        }
        Button(onClick = { viewModel.loadReplay(slug) }, modifier = Modifier.fillMaxWidth()) { Text("Load Replay") }
        // The error text appears only while trackError is non-null.
        state.trackError?.let { Text(it, color = RefugeBlood, fontSize = 11.sp) }
    }
}
