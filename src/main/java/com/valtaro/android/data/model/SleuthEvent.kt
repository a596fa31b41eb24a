package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding succeeds when keys are absent. An event without x and z
 * has no map position.
 */
@Serializable
data class SleuthEvent(
    val pid: String = "",
    val t: String = "",
    val x: Double? = null,
    val z: Double? = null,
    val kind: String = "",
)
