/*
 * Immutable state for the chat log screen, holding loaded messages, paging and sending flags, and
 * a search query. The filtered list is derived from messages and the query on every read, never
 * stored.
 */
package com.valtaro.android.ui.screens.console

import com.valtaro.android.data.model.ChatMessage

// ---- 聊天日志 UI 状态 ----
data class ChatLogUiState(
    val messages: List<ChatMessage> = emptyList(),
    val isLoading: Boolean = true,          // 首次加载
    val isLoadingMore: Boolean = false,     // 上拉加载更多
    val error: String? = null,
    val searchQuery: String = "",
    val hasMore: Boolean = true,            // 还有更多消息
    val isSending: Boolean = false,         // 发送中
    val sendMessage: String? = null,        // 发送结果消息
    val sendFailed: Boolean = false         // 发送失败
) {
    /**
     * A blank query returns messages unchanged. Otherwise a message is kept, in its original
     * order, if the query appears in its player name, text or platform id, ignoring case. For
     * example, "ab" matches a player named "Abby".
     */
    val filteredMessages: List<ChatMessage>
        get() = if (searchQuery.isBlank()) messages
        else messages.filter { msg ->
            msg.playerName.contains(searchQuery, ignoreCase = true) ||
            msg.message.contains(searchQuery, ignoreCase = true) ||
            msg.platformId.contains(searchQuery, ignoreCase = true)
        }
}
