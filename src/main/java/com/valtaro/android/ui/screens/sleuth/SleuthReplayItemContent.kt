/*
 * Draws one replay entry as a row inside a lazy list and sends its play/pause, scrub and
 * scrub-finished events to the view model, each keyed by slug. The slider position comes from the
 * fraction the caller passes in, but the time label reads state.scrubAtMillis, so the two match
 * only when the caller builds both from the same state.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeBone

/**
 * Replay row of the sleuth list: a play/pause toggle next to a scrub slider and the
 * formatted time at the current scrub position.
 */
internal class SleuthReplayItemContent(
    private val viewModel: SleuthViewModel,
    private val slug: String,
    private val state: SleuthUiState,
    private val fraction: Float,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Keying remember on viewModel and slug keeps the same click lambda across
            // recompositions and builds a new one only when either changes.
            IconButton(onClick = remember(viewModel, slug) { { viewModel.toggleReplay(slug) } }) {
                SleuthReplayPlayIcon(state)
            }
            // weight(1f) lets the column fill the width left after the icon button.
            Column(modifier = Modifier.weight(1f)) {
                // The slider's default range is 0 to 1, so fraction should lie in that range.
                // setScrubFraction runs on every drag step, while syncInventory runs once when the
                // gesture ends.
                Slider(
                    value = fraction,
                    onValueChange = remember(viewModel, slug) { { f: Float -> viewModel.setScrubFraction(slug, f) } },
                    onValueChangeFinished = remember(viewModel, slug) { { viewModel.syncInventory(slug) } },
                    colors = SliderDefaults.colors(thumbColor = refugeAmber, activeTrackColor = refugeAmber),
                )
                Text(formatReplayTime(state.scrubAtMillis), color = refugeBone, fontSize = 10.sp)
            }
        }
    }
}
