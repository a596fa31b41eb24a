/*
 * Serializable label-and-count pair; absent fields decode to an empty label and zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerRetentionBucket(
    val label: String = "",
    val count: Int = 0
)
