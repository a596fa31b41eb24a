/*
 * Serializable per-action record, and every field has a default, so decoding succeeds when keys
 * are absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityCommandEntry(
    val action: String = "",
    val count: Int = 0,
    val pct: Double = 0.0,
    val lastFiredUtc: String = "",
)
