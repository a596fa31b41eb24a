/*
 * Loads leaderboard data for a server slug and publishes it as one LeaderboardUiState flow.
 * loadOverview fetches every board in one request and caches them in overviewBoards. loadCategory
 * reads that cache to serve level and game stage without a request, and falls back to it when a
 * category request fails, so the overview should load first. Both loads share loadJob, so starting
 * either one cancels the load still running. Avatar lookups run on their own, at most four at
 * once, and write their results into avatarUrls.
 */
package com.valtaro.android.ui.screens.leaderboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.LeaderboardCategory
import com.valtaro.android.data.model.LeaderboardRow
import com.valtaro.android.network.ApiService
import com.valtaro.android.network.SteamAvatarResolver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

@HiltViewModel
class LeaderboardViewModel @Inject constructor(
    private val api: ApiService,
    private val steamAvatars: SteamAvatarResolver
) : ViewModel() {

    private val _ui = MutableStateFlow(LeaderboardUiState())
    val ui: StateFlow<LeaderboardUiState> = _ui.asStateFlow()

    /**
     * Allows at most four avatar lookups at a time; further lookups suspend until a permit is
     * released.
     */
    private val avatarSemaphore = Semaphore(4)
    /**
     * Holds the ids whose avatar lookup is still running, so the same id is not looked up twice at
     * once.
     */
    private val avatarInFlight = mutableSetOf<String>()
    /**
     * Both loadOverview and loadCategory share this job, so a newer request cancels the older one
     * before the older response can overwrite newer state.
     */
    private var loadJob: Job? = null

    fun loadOverview(slug: String) {
        // Clearing selectedCategory puts the screen back in overview mode right away, while the
        // previous lists stay until the response arrives.
        _ui.value = _ui.value.copy(loading = true, selectedCategory = null, error = null)
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                val resp = api.getLeaderboard(slug)
                // These keys must match the category keys in cats, because loadCategory looks
                // boards up in overviewBoards by category key.
                val boards = mapOf(
                    "zombieKills" to resp.boards.zombieKills,
                    "bloodmoonsSurvived" to resp.boards.bloodmoonsSurvived,
                    "playtime" to resp.boards.playtime,
                    "level" to resp.boards.level,
                    "gameStage" to resp.boards.gameStage,
                    "streakDays" to resp.boards.streakDays,
                    "distanceWalked" to resp.boards.distanceWalked,
                    "itemsCrafted" to resp.boards.itemsCrafted,
                    "longestLife" to resp.boards.longestLife,
                    "deaths" to resp.boards.deaths
                )
                // Each category keeps the totalRanked from the overview, and loadCategory uses
                // this value first for selectedCount.
                val cats = listOf(
                    LeaderboardCategory("zombieKills", "Zombie kills", "kills", resp.boards.zombieKills.totalRanked),
                    LeaderboardCategory("bloodmoonsSurvived", "Bloodmoons survived", "bloodmoons", resp.boards.bloodmoonsSurvived.totalRanked),
                    LeaderboardCategory("playtime", "Playtime", "time played", resp.boards.playtime.totalRanked),
                    LeaderboardCategory("level", "Level", "level", resp.boards.level.totalRanked),
                    LeaderboardCategory("gameStage", "Game stage", "game stage", resp.boards.gameStage.totalRanked),
                    LeaderboardCategory("streakDays", "Daily streak", "days", resp.boards.streakDays.totalRanked),
                    LeaderboardCategory("distanceWalked", "Distance walked", "distance", resp.boards.distanceWalked.totalRanked),
                    LeaderboardCategory("itemsCrafted", "Items crafted", "items", resp.boards.itemsCrafted.totalRanked),
                    LeaderboardCategory("longestLife", "Longest life", "time alive", resp.boards.longestLife.totalRanked),
                    LeaderboardCategory("deaths", "Most deaths", "deaths", resp.boards.deaths.totalRanked)
                )
                // Resets the per-category fields so that rows, rank and count from an earlier
                // selection do not carry over into overview mode.
                _ui.value = _ui.value.copy(
                    loading = false,
                    categories = cats,
                    entries = emptyList(),
                    myRank = null,
                    myValue = null,
                    overviewRows = boards.mapValues { it.value.top },
                    overviewBoards = boards,
                    selectedCount = 0,
                    selectedIsSnapshot = false
                )
            } catch (e: Throwable) {
                // Rethrowing the cancellation lets a replaced job end without showing an error.
                if (e is CancellationException) throw e
                _ui.value = _ui.value.copy(loading = false, error = e.message ?: "Failed to load leaderboard")
            }
        }
    }

    fun loadCategory(slug: String, category: String, limit: Int? = 500) {
        // If the overview has not loaded yet, the label falls back to the raw key and the unit to
        // an empty string.
        val cat = _ui.value.categories.find { it.key == category }
        val catLabel = cat?.label ?: category
        val catUnit = cat?.unit ?: ""
        _ui.value = _ui.value.copy(
            loading = true,
            error = null,
            selectedCategory = category,
            selectedCategoryLabel = catLabel,
            selectedUnit = catUnit
        )
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                // Level and game stage are taken from the overview boards instead of a category request.
                val from25 = category == "level" || category == "gameStage"
                // For level and game stage, r stays null and no network call is made.
                val r = if (from25) null else api.getLeaderboardCategory(slug, category, limit)
                val summary = _ui.value.overviewBoards[category]
                val rows = if (from25) {
                    summary?.top.orEmpty()
                } else {
                    r?.rows.orEmpty()
                }
                // Gives the caller's one-based position in the list, so a row at index 2 gives 3;
                // if the caller is not in the list, the result is null.
                val youIdx = rows.indexOfFirst { it.isYou }.let { if (it >= 0) it + 1 else null }
                val youRow = rows.find { it.isYou }
                // Uses the row's own rank when it is positive, then the caller's position in the
                // list, then the overview's callerRank for a caller ranked outside the returned
                // rows.
                val callerRank = when {
                    youRow != null && youRow.rank > 0 -> youRow.rank
                    youIdx != null -> youIdx
                    else -> summary?.callerRank
                }
                // A blank display value on the caller's row falls back to the overview's
                // callerValue.
                val callerValue = youRow?.display?.takeIf { it.isNotBlank() } ?: summary?.callerValue
                // For selectedCount, the category's totalRanked is used first, then the summary's
                // total, then the response count, and last the number of rows shown.
                _ui.value = _ui.value.copy(
                    loading = false,
                    selectedIsSnapshot = from25,
                    entries = rows,
                    myRank = callerRank,
                    myValue = callerValue,
                    selectedCategory = category,
                    selectedCategoryLabel = cat?.label ?: category,
                    selectedUnit = cat?.unit ?: "",
                    selectedCount = cat?.totalRanked ?: summary?.totalRanked ?: r?.count ?: rows.size
                )
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val summary = _ui.value.overviewBoards[category]
                val cachedRows = summary?.top.orEmpty()
                // When the request fails but the overview holds top rows for this category, those
                // rows are shown as a snapshot and the error is suppressed.
                if (summary != null && cachedRows.isNotEmpty()) {
                    _ui.value = _ui.value.copy(
                        loading = false,
                        selectedIsSnapshot = true,
                        entries = summary.top,
                        myRank = summary.callerRank,
                        myValue = summary.callerValue,
                        selectedCount = cat?.totalRanked ?: summary.totalRanked,
                        error = null
                    )
                } else {
                    _ui.value = _ui.value.copy(
                        loading = false,
                        error = e.message ?: "Failed to load category"
                    )
                }
            }
        }
    }

    fun selectCategory(slug: String, key: String?) {
        if (key == null) loadOverview(slug) else loadCategory(slug, key)
    }

    fun enrichVisibleEntry(slug: String, entry: LeaderboardRow) {
        val id = entry.platformId
        // Stops for a blank id, an id already in avatarUrls (a failed lookup is stored there as
        // null), or an id still in flight; add returns false when the id is already present.
        if (id.isBlank() || _ui.value.avatarUrls.containsKey(id) || !avatarInFlight.add(id)) return
        viewModelScope.launch {
            val url = avatarSemaphore.withPermit {
                // Tries the row's steamId first, then fetches the player's public profile; any
                // exception becomes a null url.
                runCatching {
                    steamAvatars.resolve(entry.steamId)
                        ?: steamAvatars.resolve(api.getPlayerPublicProfile(slug, id))
                }.getOrNull()
            }
            // The id is removed only after the lookup ends, and a null url is still stored, so
            // that id is not looked up again.
            avatarInFlight.remove(id)
            _ui.value = _ui.value.copy(avatarUrls = _ui.value.avatarUrls + (id to url))
        }
    }

    fun clearError() {
        _ui.value = _ui.value.copy(error = null)
    }
}
