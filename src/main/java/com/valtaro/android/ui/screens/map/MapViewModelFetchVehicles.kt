/*
 * Loads a server's vehicles, keeping only the response's vehicle list, or a failed Result.
 */
package com.valtaro.android.ui.screens.map

import com.valtaro.android.data.model.VehicleEntry

internal suspend fun MapViewModel.fetchVehicles(serverSlug: String): Result<List<VehicleEntry>> =
    runCatching { api.getVehicles(serverSlug).vehicles }
