/*
 * Serializable ok, err and unknown counts with a note, and any absent key takes its default.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityCommandOutcomes(
    val ok: Int = 0,
    val err: Int = 0,
    val unknown: Int = 0,
    val note: String = "",
)
