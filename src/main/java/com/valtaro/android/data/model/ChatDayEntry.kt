/*
 * Serializable pair of a date string and a count; absent JSON fields decode to "" and 0.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatDayEntry(
    val date: String = "",
    val count: Int = 0,
)
