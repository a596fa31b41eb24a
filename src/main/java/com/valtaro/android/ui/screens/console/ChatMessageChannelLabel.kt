/*
 * Renders a chat message's channel name as a small text label. The color comes from the caller,
 * and the text comes from the message.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.ChatMessage

/**
 * Channel label chip inside a ChatMessageCard; blank channels show as "global".
 */
internal class ChatMessageChannelLabel(
    private val message: ChatMessage,
    private val channelColor: Color
) {
    @Composable
    fun Content() {
        // ifBlank catches both empty and whitespace-only channels, so a channel of "  " also
        // becomes "global" and the label never renders empty.
        val channel = message.channel.ifBlank { "global" }
        // The tint is taken entirely from channelColor, which this class does not choose.
        Text(
            text = channel,
            color = channelColor,
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier.padding(
                horizontal = 6.dp,
                vertical = 2.dp
            )
        )
    }
}
