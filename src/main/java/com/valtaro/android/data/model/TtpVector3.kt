/*
 * Serializable three-float vector; missing coordinates decode as zero, giving the origin.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TtpVector3(
    val x: Float = 0f,
    val y: Float = 0f,
    val z: Float = 0f
)
