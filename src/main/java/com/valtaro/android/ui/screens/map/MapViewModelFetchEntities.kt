/*
 * Loads a server's map entities, turning any thrown exception into a failed Result.
 */
package com.valtaro.android.ui.screens.map

import com.valtaro.android.data.model.MapEntitiesResponse

internal suspend fun MapViewModel.fetchEntities(serverSlug: String): Result<MapEntitiesResponse> =
    runCatching { api.getMapEntities(serverSlug) }
