/*
 * Holds one immutable snapshot of the sleuth screen's state, with separate loading flags, results
 * and error strings for players, tracks, map, inventory and item search. Because it is a data
 * class, copy() can replace single fields. The time window defaults to the six hours before
 * construction, kept as ISO-8601 strings for tracks and as epoch milliseconds for replay.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.ui.graphics.ImageBitmap
import com.valtaro.android.data.model.MapMetaResponse
import com.valtaro.android.data.model.SleuthInventory
import com.valtaro.android.data.model.SleuthItemSearchResult
import com.valtaro.android.data.model.SleuthPlayer
import com.valtaro.android.data.model.SleuthTracksResponse
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Each time default calls Instant.now() separately when an instance is built, so the string and
 * millisecond bounds of one window can differ by a few milliseconds. For example, scrubAtMillis
 * and replayEndMillis both default to roughly the present, which places the scrub at the window's
 * end.
 */
data class SleuthUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val players: List<SleuthPlayer> = emptyList(),
    val allPlayers: List<SleuthPlayer> = emptyList(),
    val allPlayersError: String? = null,
    val showAllPlayers: Boolean = false,
    val playerSearch: String = "",
    val selectedPlayerIds: Set<String> = emptySet(),
    val selectedSection: SleuthSection = SleuthSection.PLAYERS,
    val selectedPlayer: SleuthPlayer? = null,
    val tracksLoading: Boolean = false,
    val tracks: SleuthTracksResponse? = null,
    val trackStartDate: String = Instant.now().minus(6, ChronoUnit.HOURS).toString(),
    val trackEndDate: String = Instant.now().toString(),
    val trackError: String? = null,
    val mapMeta: MapMetaResponse? = null,
    val mapBitmap: ImageBitmap? = null,
    val mapLoading: Boolean = false,
    val mapError: String? = null,
    val mapWarning: String? = null,
    val scrubAtMillis: Long = Instant.now().toEpochMilli(),
    val replayStartMillis: Long = Instant.now().minus(6, ChronoUnit.HOURS).toEpochMilli(),
    val replayEndMillis: Long = Instant.now().toEpochMilli(),
    val replayPlaying: Boolean = false,
    val inventoryLoading: Boolean = false,
    val inventory: SleuthInventory? = null,
    val inventoryAt: String = Instant.now().toString(),
    val inventoryError: String? = null,
    val itemSearchLoading: Boolean = false,
    val itemSearchQuery: String = "",
    val itemSearchScope: String = "current",
    val itemSearchResults: List<SleuthItemSearchResult> = emptyList(),
    val itemSearchError: String? = null,
    val itemSearchCompleted: Boolean = false,
)
