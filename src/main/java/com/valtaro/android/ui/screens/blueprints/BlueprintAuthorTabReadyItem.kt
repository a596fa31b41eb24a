/*
 * Shows the author's ready pins as a labeled horizontal row of selectable chips. Two loading flags
 * choose between a loading bar, an empty message and the row. Each chip reads its selection from
 * ui.selectedCatalogIds and toggles it through the view model, so the row redraws from state and
 * holds none of its own.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.BlueprintCandidate

import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh

internal class BlueprintAuthorTabReadyItem(
    private val ui: BlueprintMarketUiState,
    private val vm: BlueprintMarketViewModel,
) {
@Composable
internal fun LazyItemScope.BlueprintAuthorTabReadyItem() {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        SectionLabel("READY PINS · ${ui.candidates.size}")
        // The bar shows only until the first load finishes; a later reload with candidatesLoaded
        // already true keeps the current row on screen.
        if (ui.authorLoading && !ui.candidatesLoaded) {
            LinearProgressIndicator(Modifier.fillMaxWidth(), color = refugeAmber)
        } else if (ui.candidatesLoaded && ui.candidates.isEmpty()) {
            Text("No approved, version-compatible pins are ready for 7DTD ${ui.gameVersion}. Prepare a mod first.", color = refugeAsh, fontSize = 10.sp)
        } else {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Keys by canonicalId so each chip keeps its identity when the list changes; the
                // keys must be unique within the row.
                items(ui.candidates, key = { "candidate-${it.canonicalId}" }) { candidate ->
                    BlueprintCandidateItemContent(candidate = candidate, ui = ui, vm = vm)
                }
            }
        }
    }
}
}

// One ready pin. Tapping it adds it to the draft's pins or takes it out again.
@Composable
private fun BlueprintCandidateItemContent(candidate: BlueprintCandidate, ui: BlueprintMarketUiState, vm: BlueprintMarketViewModel) {
    FilterChip(
        selected = candidate.canonicalId in ui.selectedCatalogIds,
        onClick = { vm.toggleCatalogSelection(candidate.canonicalId) },
        label = { Text("${candidate.displayName.ifBlank { candidate.canonicalId }} ${candidate.version}".trim()) },
    )
}
