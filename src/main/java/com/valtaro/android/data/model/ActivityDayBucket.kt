/*
 * Serializable count keyed by dow; absent fields decode as their zero defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityDayBucket(
    val dow: Int = 0,
    val count: Int = 0,
)
