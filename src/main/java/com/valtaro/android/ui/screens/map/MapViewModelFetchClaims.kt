/*
 * Loads a server's land claims, turning any thrown exception into a failed Result.
 */
package com.valtaro.android.ui.screens.map

import com.valtaro.android.data.model.MapClaimsResponse

internal suspend fun MapViewModel.fetchClaims(serverSlug: String): Result<MapClaimsResponse> =
    runCatching { api.getLandClaims(serverSlug) }
