/*
 * Renders the track-replay panel for one selected player inside a lazy list: a heading, the
 * player's id with a profile link, window preset chips, start and end date fields, a load button
 * and an optional error line. Every value shown is read from the SleuthUiState given at
 * construction. Every user action goes to SleuthViewModel instead of changing local state, so the
 * panel changes only when it is composed again with a newer state.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.SleuthPlayer
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeMidnight

/**
 * Holds everything one render needs: the player to show, the profile callback, the current state,
 * the view model and the slug passed to loadTracks.
 */
internal class SleuthTracksItem(
    private val selected: SleuthPlayer,
    private val openProfile: (String) -> Unit,
    private val state: SleuthUiState,
    private val viewModel: SleuthViewModel,
    private val slug: String
) {
    @Composable
    public operator fun invoke(item: LazyItemScope) {
        val name = selected.name
        // Uses platformId when the name is empty or only whitespace, so a name of "  " with id
        // "abc" gives "Track Replay for abc".
        SectionLabel("Track Replay for ${name.ifBlank { selected.platformId }}")
        Spacer(Modifier.height(4.dp))
        RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                val player = selected
                Text(player.platformId, color = refugeAsh, fontSize = 11.sp)
                // Zero content padding lines the link text up with the id text above it.
                TextButton(
                    onClick = { openProfile(player.platformId) },
                    contentPadding = PaddingValues(0.dp)) { Text("View Profile", fontSize = 12.sp) }
                // Each chip sends its hour count to setWindow, so "3D" sends 72L and "7D" sends
                // 168L; no chip is drawn as selected in this code.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.Top) {
                    // Window presets: chip label to length in hours
                    listOf("6H" to 6L, "24H" to 24L, "3D" to 72L, "7D" to 168L).forEach { (label, hours) ->
                        AssistChip(
                            onClick = { viewModel.setWindow(hours) },
                            label = { Text(label, fontSize = 11.sp) })
                    }
                }

                Spacer(Modifier.height(12.dp))
                // The field is controlled by state.trackStartDate, so typed text appears only
                // after the view model updates the state. Each edit sends the new start together
                // with the current end date from state.
                OutlinedTextField(
                    value = state.trackStartDate,
                    onValueChange = { viewModel.setTrackDates(it, state.trackEndDate) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Start date") },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    colors = darkTextFieldColors(),
                    singleLine = true)
                Spacer(Modifier.height(8.dp))
                // Mirrors the start field, sending the current start with the new end;
                // ImeAction.Done here versus Next above marks this as the last field.
                OutlinedTextField(
                    value = state.trackEndDate,
                    onValueChange = { viewModel.setTrackDates(state.trackStartDate, it) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("End date") },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    colors = darkTextFieldColors(),
                    singleLine = true)
                Spacer(Modifier.height(12.dp))
                // The button is disabled while tracksLoading is true, so another load can't be
                // started from here until that flag clears.
                Button(
                    onClick = { viewModel.loadTracks(slug) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !state.tracksLoading,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight)) {
                    Text(if (state.tracksLoading) "Loading..." else "Load Tracks")
                }

                // The spacer sits inside the let, so no gap is added when trackError is null.
                state.trackError?.let {
                    Spacer(Modifier.height(8.dp))
                    Text(it, color = refugeBlood, fontSize = 12.sp)
                }
            }
        }
    }
}
