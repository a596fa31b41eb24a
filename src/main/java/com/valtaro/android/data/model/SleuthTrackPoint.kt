/*
 * A track point: the pid and t strings, with x, y and z defaulting to 0.0.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SleuthTrackPoint(
    val pid: String = "",
    val t: String = "",
    val x: Double = 0.0,
    val y: Double = 0.0,
    val z: Double = 0.0,
)
