/*
 * Shows a status string fixed at construction, with its color following the sendFailed flag of the
 * shared ChatLogUiState.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.errorRed

/**
 * Send status text: red when the last send failed, green otherwise.
 */
internal class ChatSendStatusText(
    private val text: String,
    private val uiState: State<ChatLogUiState>,
) {
    /**
     * Reading uiState.value during composition subscribes this composable to the State, so a
     * change to sendFailed triggers recomposition with the new color.
     */
    @Composable
    fun Content() {
        // Only the color tracks state: sendFailed = true gives errorRed, and false gives
        // onlineGreen, while the text stays the same.
        Text(
            text = text,
            color = if (uiState.value.sendFailed)
                errorRed else onlineGreen,
            fontSize = 10.sp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 6.dp)
        )
    }
}
