/*
 * Renders the controls above the player list: a search field, a button that flips between tracked
 * and all known players, and an optional error line. Every input goes straight to the view model.
 * The composable keeps no state of its own and redraws from the SleuthUiState it is given, so the
 * field and labels only change once the view model updates that state.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood

@Composable
internal fun LazyItemScope.SleuthPlayersItemContent(state: SleuthUiState, viewModel: SleuthViewModel, slug: String) {
    // Each keystroke goes to setPlayerSearch, and the field shows state.playerSearch back rather
    // than its own text.
    OutlinedTextField(
        value = state.playerSearch,
        onValueChange = viewModel::setPlayerSearch,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("Search players", fontSize = 12.sp) },
        leadingIcon = { Icon(Icons.Default.Search, null, tint = refugeAsh) },
        singleLine = true,
        colors = darkTextFieldColors()
    )
    // Switches between the tracked players and all known players.
    TextButton(onClick = { if (state.showAllPlayers) viewModel.loadPlayers(slug) else viewModel.loadAllPlayers(slug) }) {
        // The label names the view a click would switch to, not the one currently shown.
        Text(
            if (state.showAllPlayers) "Show tracked players (last 24 hours)" else "Show all known players",
            color = refugeAmber,
            fontSize = 12.sp
        )
    }
    // The error text is shown as given, only while allPlayersError is non-null; nothing here
    // clears it.
    state.allPlayersError?.let {
        Text(it, color = refugeBlood, fontSize = 10.sp)
    }
}
