/*
 * Fills the players-by-country card from one PlayerGeoResponse. It shows headline totals, up to
 * fifteen ranked country rows and an unknown-location row, followed by small source, note and
 * attribution lines.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.PlayerGeoResponse
import com.valtaro.android.ui.theme.accentCyan
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh

internal class PlayersByCountryContent(
    private val geo: PlayerGeoResponse,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        MetricLine(label = "Active players", value = fmt(geo.total), color = accentCyan)
        // Attributed joins are joins minus unknownJoins, floored at zero. For example, 120 joins
        // with 30 unknown gives 90 attributed of 120, while 30 joins with 40 unknown gives 0 of 30
        // rather than a negative count.
        MetricLine(
            label = "Attributed joins",
            value = "${fmt((geo.joins - geo.unknownJoins).coerceAtLeast(0))} of ${fmt(geo.joins)}",
            color = onlineGreen,
        )
        // The empty message does not stop rendering; the loop below then draws no rows and the
        // remaining lines still appear.
        if (geo.byCountry.isEmpty()) {
            EmptyInline(text = "No location data is available.")
        }
        // Top 15 countries by player count
        geo.byCountry.sortedWith(PlayerGeoEntryCountComparator()).take(15).forEachIndexed { index, entry ->
            val country = entry.country.ifBlank { "Unknown" }
            // Ranks start at 1 because the zero-based index is shifted before display.
            MetricLine(
                label = "${index + 1}. $country",
                value = "${entry.count} players · ${entry.joins} joins",
                color = refugeAmber,
            )
        }
        // This row is skipped when total is zero or less; unknownPct is multiplied by 100 before
        // fmtD, so 0.25 is passed as 25.
        if (geo.total > 0) {
            MetricLine(
                label = "Unknown location",
                value = "${geo.unknown} · ${fmtD(geo.unknownPct * 100)}%",
                color = refugeAsh,
            )
        }
        val geoSource = geo.geoSource
        Text(
            text = "${geo.days}-day window · source ${geoSource.ifBlank { "unavailable" }}",
            color = refugeAsh,
            fontSize = 10.sp,
            modifier = Modifier.padding(top = 4.dp),
        )
        // A null or blank note is hidden entirely rather than shown as an empty line.
        val note = geo.note?.takeIf { it.isNotBlank() }
        if (note != null) {
            Text(
                text = note,
                color = refugeAsh,
                fontSize = 10.sp,
                modifier = Modifier.padding(top = 5.dp),
            )
        }
        // Attribution uses the ash colour at 75% alpha and a smaller font, so it reads as a
        // footnote below the source line.
        if (geo.attribution.isNotBlank()) {
            Text(
                text = geo.attribution,
                color = refugeAsh.copy(alpha = 0.75f),
                fontSize = 9.sp,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}
