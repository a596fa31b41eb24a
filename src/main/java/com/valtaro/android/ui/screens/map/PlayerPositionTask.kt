package com.valtaro.android.ui.screens.map

import com.valtaro.android.data.model.PlayerPositionResponse

/** Position fetch for one slot of the parallel player-overlay poll, wrapped
 *  in a [Result]. */
internal class PlayerPositionTask(private val model: MapViewModel, private val serverSlug: String) {
    /**
     * Any exception from the fetch becomes a failed Result instead of reaching the caller.
     */
    suspend operator fun invoke(): Result<PlayerPositionResponse> =
        runCatching { model.api.getMyPosition(serverSlug) }
}
