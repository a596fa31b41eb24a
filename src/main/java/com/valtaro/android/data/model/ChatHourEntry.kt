/*
 * Serializable pair of an hour number and a count; absent JSON fields decode to 0.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatHourEntry(
    val hour: Int = 0,
    val count: Int = 0,
)
