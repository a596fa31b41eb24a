/*
 * Immutable bulk actions state; every field has a default, so BulkActionsState() starts idle,
 * without errors, and with empty permissions and horde entities.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.SpawnHordeEntity

data class BulkActionsState(
    val loading: Boolean = false,
    val error: String? = null,
    val resultMessage: String? = null,
    val permissions: Map<String, Boolean> = emptyMap(),
    val hordeEntities: List<SpawnHordeEntity> = emptyList(),
    val hordeEntitiesLoading: Boolean = false,
)
