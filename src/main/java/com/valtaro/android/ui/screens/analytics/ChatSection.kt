/*
 * Places the chat summary rows inside a card titled "Chat", callable from within a lazy list item.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.ChatSummaryResponse

@Composable
internal fun LazyItemScope.ChatSection(chat: ChatSummaryResponse) {
    SectionCard("Chat") { ChatSectionContent(chat) };
}
