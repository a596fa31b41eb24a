package com.valtaro.android.ui.screens.console

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.ChatMessage

/**
 * Item content for the chat message list: renders the message at a position as a ChatMessageCard.
 */
class ChatMessageItemContent(private val items: List<Any>) {
    @Composable
    fun LazyItemScope.Content(position: Int) {
        // items is typed List<Any>, so this cast throws ClassCastException for any entry that is
        // not a ChatMessage.
        ChatMessageCard(message = items[position] as ChatMessage)
    }
}
