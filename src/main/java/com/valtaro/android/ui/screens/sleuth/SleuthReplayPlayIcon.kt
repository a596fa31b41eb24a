package com.valtaro.android.ui.screens.sleuth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.valtaro.android.ui.theme.refugeAmber

/**
 * Play/pause icon for the replay play button: shows Pause while the
 * replay is playing, Play otherwise.
 */
@Composable
internal fun SleuthReplayPlayIcon(state: SleuthUiState) {
    // The description follows the same flag as the image, so it names the action a tap will take.
    Icon(
        imageVector = if (state.replayPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
        contentDescription = if (state.replayPlaying) "Pause" else "Play",
        tint = refugeAmber,
    )
}
