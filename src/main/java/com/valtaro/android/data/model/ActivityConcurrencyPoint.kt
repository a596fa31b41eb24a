/*
 * Serializable record pairing a UTC timestamp string with an online count.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityConcurrencyPoint(
    val atUtc: String = "",
    val online: Int = 0,
)
