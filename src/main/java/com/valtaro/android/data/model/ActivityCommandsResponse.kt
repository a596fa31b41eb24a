/*
 * Decodes a day span, a Long total and command entries, with every key optional.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityCommandsResponse(
    val days: Int = 0,
    val total: Long = 0L,
    val commands: List<ActivityCommandEntry> = emptyList(),
)
