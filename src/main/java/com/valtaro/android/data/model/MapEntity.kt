package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding succeeds when keys are absent. Only players carry a
 * platformId.
 */
@Serializable
data class MapEntity(
    val id: Int = 0,
    val name: String = "",
    val kind: String = "",
    val type: String = "",
    val x: Double = 0.0,
    val y: Double = 0.0,
    val z: Double = 0.0,
    val platformId: String? = null,
)
