/*
 * Renders a world-activity card from a heatmap response with sample and player totals, coverage
 * and grid size, map availability and optional world bounds, then up to twelve of the busiest grid
 * cells, plus any service note and a cap warning.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.WorldHeatmapResponse
import com.valtaro.android.ui.theme.accentCyan
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh

class WorldActivityItem(
    private val response: WorldHeatmapResponse,
) {
    @Composable
    fun LazyItemScope.Content() {
        SectionCard("World activity") {
            MetricLine("Samples", fmt(response.samples), accentCyan)
            MetricLine("Players", fmt(response.players), refugeAmber)
            // One grid value fills both sides, so 64 reads 64×64.
            MetricLine("Coverage", "${response.days}d of ${response.retentionDays}d retained · ${response.grid}×${response.grid}", refugeAsh)
            MetricLine("Map", if (response.mapAvailable) "Cached world map" else "Plain grid", if (response.mapAvailable) onlineGreen else refugeAsh)
            response.world?.let {
                MetricLine("World bounds", "X ${it.minX}…${it.maxX} · Z ${it.minZ}…${it.maxZ}", refugeAsh)
            }
            // With no cells, a present note replaces the default empty message, and the note block
            // below then shows it a second time.
            if (response.cells.isEmpty()) EmptyInline(response.note ?: "No world position samples in this range.")
            // Cells are ranked by count c, highest first, and cut to 12; ties keep their incoming
            // order because the sort is stable.
            response.cells
                .sortedByDescending { it.c }
                .take(12)
                .forEach { cell ->
                    MetricLine("Grid ${cell.x}, ${cell.y}", fmt(cell.c), refugeAmber)
                }
            response.note?.let {
                Text(it, color = refugeAsh, fontSize = 10.sp, modifier = Modifier.padding(top = 5.dp))
            }
            if (response.capped) {
                Text("Position samples hit the service cap.", color = refugeAmber, fontSize = 10.sp)
            }
        }
    }
}
