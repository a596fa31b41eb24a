/*
 * Serializable count keyed by dow and hour; absent fields default to zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityHeatCell(
    val dow: Int = 0,
    val hour: Int = 0,
    val count: Int = 0,
)
