/*
 * Shows the players section header with the number of player entries, then a small caption with
 * the window length in days and the location and ping sources.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.PlayerAnalytics
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.refugeAsh

@Composable internal fun PlayersTabSummary(players: PlayerAnalytics) {
    SectionLabel("Players · ${players.players.size} active")
    // A blank or whitespace-only source reads as "unavailable", so the caption never shows an
    // empty slot after "location" or "ping".
    val geo = players.geoSource.ifBlank { "unavailable" }
    val ping = players.pingSource.ifBlank { "unavailable" }
    Text(
        "${players.days}-day window · location $geo · ping $ping",
        fontSize = 9.sp,
        color = refugeAsh,
        modifier = Modifier.padding(top = 3.dp),
    )
}
