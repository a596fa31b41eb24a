package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Balance bucket from [lo] to [hi] (`null` when the bucket has no upper bound),
 * with its [label] and [count].
 */
@Serializable
data class EconomyWealthBucket(
    val lo: Long = 0L,
    val hi: Long? = null,
    val label: String = "",
    val count: Int = 0,
)
