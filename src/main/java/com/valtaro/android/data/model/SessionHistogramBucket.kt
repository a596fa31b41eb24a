/*
 * Serializable labelled count for one histogram bucket.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Absent keys decode as defaults.
 */
@Serializable
data class SessionHistogramBucket(
    val label: String = "",
    val count: Int = 0,
)
