/*
 * Serializable pair of an hour and its count, both defaulting to zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityHourBucket(
    val hour: Int = 0,
    val count: Int = 0
)
