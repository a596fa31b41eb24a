/*
 * Groups map entities into six category lists decoded via kotlinx.serialization; any category
 * absent from the input decodes as an empty list instead of failing.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MapEntitiesResponse(
    val players: List<MapEntity> = emptyList(),
    val vehicles: List<MapEntity> = emptyList(),
    val zombies: List<MapEntity> = emptyList(),
    val animals: List<MapEntity> = emptyList(),
    val bandits: List<MapEntity> = emptyList(),
    val offline: List<MapEntity> = emptyList(),
)
