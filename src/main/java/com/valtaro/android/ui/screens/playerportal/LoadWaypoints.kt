/*
 * Fetches shop waypoints for a slug via the model's API; exceptions become a failed Result.
 */
package com.valtaro.android.ui.screens.playerportal

import com.valtaro.android.data.model.WaypointList

internal suspend fun loadWaypoints(model: PlayerPortalViewModel, slug: String): Result<WaypointList> =
    runCatching { model.api.getShopWaypoints(slug) }
