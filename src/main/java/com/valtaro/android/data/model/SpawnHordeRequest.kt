/*
 * Serializable spawn request; only count and radius have defaults, 10 and 5.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SpawnHordeRequest(
    val entityClass: String,
    val count: Int = 10,
    val x: Int,
    val z: Int,
    val radius: Int = 5
)
