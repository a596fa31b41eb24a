/*
 * Draws the inside of the send button from the shared ChatLogUiState, reading only its isSending
 * flag.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.theme.refugeAmber

/**
 * Content of the send button: a spinner while a message is sending, otherwise the send icon.
 */
internal class SendButtonContent(
    private val uiState: State<ChatLogUiState>
) {
    @Composable
    fun Content() {
        // Reading uiState.value here subscribes to the State, so when isSending flips,
        // recomposition swaps the spinner and the icon without any action by the caller.
        if (uiState.value.isSending) {
            // The spinner is set to 18dp with a 2dp stroke instead of the indicator's default
            // dimensions.
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                strokeWidth = 2.dp
            )
        } else {
            // Only this branch gives a content description, so accessibility services have no
            // label while the spinner is shown.
            Icon(
                Icons.Filled.Send,
                contentDescription = "Send chat message",
                tint = refugeAmber
            )
        }
    }
}
