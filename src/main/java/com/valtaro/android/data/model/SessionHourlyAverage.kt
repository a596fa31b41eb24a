/*
 * Serializable per-hour average session minutes and session count, each field defaulting to zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SessionHourlyAverage(
    val hour: Int = 0,
    val avgMinutes: Double = 0.0,
    val sessions: Int = 0,
)
