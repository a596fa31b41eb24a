/*
 * Holds one country's player count and joins; defaults let absent serialized fields decode as
 * empty or zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerGeoEntry(
    val code: String = "",
    val country: String = "",
    val count: Int = 0,
    val joins: Int = 0
)
