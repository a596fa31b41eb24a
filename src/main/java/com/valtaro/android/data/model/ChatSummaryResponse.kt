/*
 * Serializable chat summary model; every field has a default, so keys missing from the input
 * decode to zero, false or empty lists.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatSummaryResponse(
    val days: Int = 0,
    val total: Int = 0,
    val capped: Boolean = false,
    val perDay: List<ChatDayEntry> = emptyList(),
    val byHour: List<ChatHourEntry> = emptyList(),
    val topChatters: List<ChatSenderEntry> = emptyList(),
    val busiestHour: Int = 0,
    val quietestHour: Int = 0,
)
