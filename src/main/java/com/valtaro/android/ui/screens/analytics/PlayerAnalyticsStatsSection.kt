/*
 * Renders scanned player statistics into a column: the tracked-player count, an optional last-scan
 * row, six PlayerBoard leaderboards, then up to ten K/D rows. Each K/D entry gets a MetricLine and
 * a one-line detail row below it. The placeholder appears only when the tracked count is zero,
 * allEmpty holds for the boards and the K/D table is empty. A non-blank scanned note is always
 * drawn last.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.PlayerAnalyticsStatsResponse
import com.valtaro.android.ui.theme.AccentCyan
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh

@Composable
internal fun ColumnScope.PlayerAnalyticsStatsSection(stats: PlayerAnalyticsStatsResponse) {
    MetricLine("Tracked players", fmt(stats.tracked), AccentCyan)
    // When lastScanUtc is null the row is skipped entirely instead of being drawn with an empty
    // value.
    stats.lastScanUtc?.let { MetricLine("Last scan", shortTimestamp(it), RefugeAsh) }
    PlayerBoard("Top level", stats.boards.level)
    PlayerBoard("Zombie kills", stats.boards.zombieKills)
    PlayerBoard("Player kills", stats.boards.playerKills)
    PlayerBoard("Longest life · minutes", stats.boards.longestLifeMinutes)
    PlayerBoard("Distance walked · km", stats.boards.distanceWalkedKm)
    PlayerBoard("Items crafted", stats.boards.itemsCrafted)
    // The heading is drawn only when the table has entries, so an empty table leaves no heading
    // behind.
    if (stats.kdTable.isNotEmpty()) {
        Text(
            "K/D leaders",
            modifier = Modifier.padding(top = 7.dp, bottom = 2.dp),
            color = RefugeAsh,
            fontSize = 10.sp,
            letterSpacing = 0.8.sp,
        )
        // Entries keep the order they arrive in and no sorting happens here; for example, 25
        // entries render only the first 10.
        stats.kdTable.take(10).forEach { entry ->
            Column(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
                MetricLine(
                    entry.name.ifBlank { entry.platformId },
                    "${fmtD(entry.kd)} K/D · L${entry.level} · GS${entry.gameStage}",
                    RefugeAmber,
                )
                // maxLines and Ellipsis keep the long detail string to a single line, cutting it
                // off when the width runs out.
                Text(
                    "${entry.zombieKills} Z kills · ${entry.playerKills} P kills · ${entry.deaths} deaths · score ${entry.score} · ${fmtD(entry.timePlayedMinutes)}m",
                    color = RefugeAsh,
                    fontSize = 9.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
    // All three checks must hold, so tracked at 3 with every list empty still shows no
    // placeholder.
    if (stats.tracked == 0 && stats.boards.allEmpty() && stats.kdTable.isEmpty()) {
        EmptyInline("No scanned player statistics returned.")
    }
    if (stats.scannedNote.isNotBlank()) {
        Text(
            stats.scannedNote,
            modifier = Modifier.padding(top = 5.dp),
            color = RefugeAsh,
            fontSize = 10.sp,
        )
    }
}
