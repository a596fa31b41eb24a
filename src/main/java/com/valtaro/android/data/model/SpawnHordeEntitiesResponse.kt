/*
 * Serializable list of horde entities; a missing entries field decodes as an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SpawnHordeEntitiesResponse(
    val entries: List<SpawnHordeEntity> = emptyList()
)
