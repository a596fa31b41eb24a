/*
 * Decodes one action's count, last-fired time as text and integer series, with every key optional.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityCommandTrend(
    val action: String = "",
    val count: Int = 0,
    val lastFiredUtc: String = "",
    val spark: List<Int> = emptyList(),
)
