/*
 * Holds the analytics screen's state in one StateFlow and fills it from the API, one tab at a
 * time. Each load method reads the current days filter and marks its section as loading. It then
 * runs that section's requests at the same time, each wrapped in capture, so a failure becomes an
 * error for one panel instead of aborting the batch. All values and errors are then written back
 * in one copy. The section-wide error is set only when every request in that section returned no
 * value. Economy and event loads carry generation counters so a stale response is dropped, and
 * avatars are fetched lazily and at most four at a time.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.AnalyticsEventCategory
import com.valtaro.android.network.ApiService
import com.valtaro.android.network.SteamAvatarResolver
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

@HiltViewModel
class AnalyticsViewModel @Inject constructor(
    internal val api: ApiService,
    private val steamAvatars: SteamAvatarResolver,
) : ViewModel() {

    /**
     * Every update is a read-then-copy of _uiState.value with no suspension in between. Because
     * viewModelScope runs on the main dispatcher, these read-modify-write steps cannot interleave
     * with one another.
     */
    private val _uiState = MutableStateFlow(AnalyticsUiState())
    val uiState: StateFlow<AnalyticsUiState> = _uiState.asStateFlow()

    /**
     * On failure, result.value is null and the previous overview is kept while the error is shown,
     * so a failed refresh does not blank the tab. There is no generation check, so when loads
     * overlap, the one that finishes last wins.
     */
    fun loadOverview(slug: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            val result = capture { api.getAnalyticsOverview(slug) }
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                error = result.error,
                overview = result.value ?: _uiState.value.overview,
            )
        }
    }

    /**
     * Only changes the selection. Data for the tab is loaded separately through loadTabData.
     */
    fun setTab(tab: AnalyticsTab) {
        _uiState.value = _uiState.value.copy(selectedTab = tab)
    }

    /**
     * Changes the filter only. Loads already running keep the days they captured, and nothing
     * reloads until a load method is called again. loadMoreEvents compares against this value to
     * detect a change made while it was in flight.
     */
    fun setDays(days: Int) {
        _uiState.value = _uiState.value.copy(daysFilter = days)
    }

    fun loadEconomy(slug: String) {
        // Read before launching so that every request in the batch, and the ledger range, use the
        // same window even if setDays runs mid-flight.
        val days = _uiState.value.daysFilter
        // Incremented synchronously on the caller's side, so each call gets a distinct number.
        // Only the call holding the latest number may write its results.
        val generation = ++economyGeneration
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                economyLoading = true,
                economyError = null,
                economyPanelErrors = emptyMap(),
            )
            // Each async body is wrapped in capture, which catches the request's exception, so one
            // failing endpoint does not cancel its sibling requests or the launch.
            val summary = async { capture { api.getEconomySummary(slug, days) } }
            val flow = async { capture { api.getEconomyFlow(slug, days) } }
            val sinks = async { capture { api.getEconomySinks(slug, days) } }
            val wealth = async { capture { api.getEconomyWealth(slug) } }
            val sources = async { capture { api.getEconomyPies(slug, days) } }
            // The ledger takes an explicit range instead of days. For example, with days = 7 the
            // start is exactly 7 × 24 hours before now. Both ends are sent as ISO-8601 strings
            // from Instant.toString.
            val end = Instant.now()
            val start = end.minus(days.toLong(), ChronoUnit.DAYS)
            val ledger = async { capture { api.getEconomyLedger(slug, from = start.toString(), to = end.toString()) } }
            val leaderboards = async { capture { api.getEconomyLeaderboards(slug, days) } }
            val suggestions = async { capture { api.getEconomySuggestions(slug, days) } }
            val comparison = async { capture { api.getEconomyCompare(slug, days) } }
            // Awaiting in sequence does not serialize the requests, since all nine are already
            // running. The total wait is that of the slowest one.
            val summaryResult = summary.await()
            val flowResult = flow.await()
            val sinksResult = sinks.await()
            val wealthResult = wealth.await()
            val sourcesResult = sources.await()
            val ledgerResult = ledger.await()
            val leaderboardsResult = leaderboards.await()
            val suggestionsResult = suggestions.await()
            val comparisonResult = comparison.await()
            // Only panels whose result carries an error appear in this map, keyed by the panel
            // name the UI looks up.
            val errors = panelErrors(
                "summary" to summaryResult,
                "flow" to flowResult,
                "sinks" to sinksResult,
                "wealth" to wealthResult,
                "sources" to sourcesResult,
                "ledger" to ledgerResult,
                "leaderboards" to leaderboardsResult,
                "suggestions" to suggestionsResult,
                "comparison" to comparisonResult,
            )
            // True only when all nine panels came back without a value. If even one succeeds, the
            // section shows partial data plus per-panel errors instead of one section error.
            val failed = listOf(
                summaryResult,
                flowResult,
                sinksResult,
                wealthResult,
                sourcesResult,
                ledgerResult,
                leaderboardsResult,
                suggestionsResult,
                comparisonResult,
            ).all { it.value == null }
            // A newer economy load has started; drop this response.
            if (generation != economyGeneration) return@launch
            // Each panel is replaced by this run's result, so a panel that failed becomes null
            // rather than keeping older data, unlike loadOverview.
            _uiState.value = _uiState.value.copy(
                economyLoading = false,
                economyError = if (failed) "Unable to load economy analytics." else null,
                economyPanelErrors = errors,
                economySummary = summaryResult.value,
                economyFlow = flowResult.value,
                economySinks = sinksResult.value,
                economyWealth = wealthResult.value,
                economyPies = sourcesResult.value,
                economyLedger = ledgerResult.value,
                economyLeaderboards = leaderboardsResult.value,
                economySuggestions = suggestionsResult.value,
                economyCompare = comparisonResult.value,
            )
        }
    }

    /**
     * Same concurrent pattern as loadEconomy but with no generation counter. If two loads overlap,
     * for example after a days change, an older response that finishes later overwrites the newer
     * one.
     */
    fun loadPlayers(slug: String) {
        val days = _uiState.value.daysFilter
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                playersLoading = true,
                playersError = null,
                playerPanelErrors = emptyMap(),
            )
            val analytics = async { capture { api.getAnalyticsPlayers(slug, days) } }
            val geography = async { capture { api.getPlayerGeo(slug, days) } }
            val retention = async { capture { api.getPlayerRetention(slug, days = days) } }
            // This request takes no days argument, so its panel does not follow the filter.
            val trackerStats = async { capture { api.getPlayerAnalyticsStats(slug) } }
            val analyticsResult = analytics.await()
            val geoResult = geography.await()
            val retentionResult = retention.await()
            val statsResult = trackerStats.await()
            val errors = panelErrors(
                "players" to analyticsResult,
                "geography" to geoResult,
                "retention" to retentionResult,
                "stats" to statsResult,
            )
            val failed = listOf(analyticsResult, geoResult, retentionResult, statsResult).all { it.value == null }
            _uiState.value = _uiState.value.copy(
                playersLoading = false,
                playersError = if (failed) "Unable to load player analytics." else null,
                playerPanelErrors = errors,
                players = analyticsResult.value,
                playerGeo = geoResult.value,
                playerRetention = retentionResult.value,
                playerStats = statsResult.value,
            )
        }
    }

    /**
     * Five concurrent requests, merged with the same per-panel error and all-failed rules as the
     * other sections.
     */
    fun loadServer(slug: String) {
        val days = _uiState.value.daysFilter
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                serverLoading = true,
                serverError = null,
                serverPanelErrors = emptyMap(),
            )
            val sessions = async { capture { api.getSessionSummary(slug, days) } }
            val concurrency = async { capture { api.getSessionConcurrency(slug, days) } }
            val world = async { capture { api.getWorldHeatmap(slug, days) } }
            val chat = async { capture { api.getChatSummary(slug, days) } }
            val moderation = async { capture { api.getModerationAnalytics(slug, days) } }
            val sessionsResult = sessions.await()
            val concurrencyResult = concurrency.await()
            val worldResult = world.await()
            val chatResult = chat.await()
            val moderationResult = moderation.await()
            val errors = panelErrors(
                "sessions" to sessionsResult,
                "concurrency" to concurrencyResult,
                "world" to worldResult,
                "chat" to chatResult,
                "moderation" to moderationResult,
            )
            val failed = listOf(
                sessionsResult,
                concurrencyResult,
                worldResult,
                chatResult,
                moderationResult,
            ).all { it.value == null }
            _uiState.value = _uiState.value.copy(
                serverLoading = false,
                serverError = if (failed) "Unable to load server analytics." else null,
                serverPanelErrors = errors,
                sessionSummary = sessionsResult.value,
                sessionConcurrency = concurrencyResult.value,
                worldHeatmap = worldResult.value,
                chatSummary = chatResult.value,
                moderation = moderationResult.value,
            )
        }
    }

    /**
     * Replaces the event list with a fresh first page and clears the load-more flag and its error,
     * so paging restarts from this response.
     */
    fun loadEvents(slug: String) {
        val days = _uiState.value.daysFilter
        // Bumping this counter also invalidates any loadMoreEvents call still in flight, because
        // that call compares against the number it captured.
        val generation = ++eventsGeneration
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                eventsLoading = true,
                eventsError = null,
                eventPanelErrors = emptyMap(),
            )
            // A single request, so the section error and the one panel error both come from this
            // result.
            val result = capture { api.getAnalyticsEvents(slug, days) }
            // A newer load has started; drop this response.
            if (generation != eventsGeneration) return@launch
            _uiState.value = _uiState.value.copy(
                eventsLoading = false,
                eventsLoadingMore = false,
                eventsLoadMoreError = null,
                eventsError = if (result.value == null) "Unable to load analytics events." else null,
                eventPanelErrors = panelErrors("events" to result),
                analyticsEvents = result.value,
            )
        }
    }

    /**
     * Returns early when nothing is loaded yet, when nextBefore is null because there are no older
     * pages, or when a page is already being fetched.
     */
    fun loadMoreEvents(slug: String) {
        val current = _uiState.value.analyticsEvents ?: return
        val before = current.nextBefore ?: return
        if (_uiState.value.eventsLoadingMore) return
        val days = _uiState.value.daysFilter
        // Captured without incrementing, so only a later loadEvents invalidates this page. In that
        // case loadEvents itself clears eventsLoadingMore.
        val generation = eventsGeneration
        // Set before launching, so a second call in the same frame stops at the eventsLoadingMore
        // check.
        _uiState.value = _uiState.value.copy(eventsLoadingMore = true, eventsLoadMoreError = null)
        viewModelScope.launch {
            val result = capture { api.getAnalyticsEvents(slug, days, before = before) }
            if (generation != eventsGeneration) return@launch
            // The filter changed while this page was fetched, so the page belongs to the old
            // window. It is discarded, but the loading flag is still cleared.
            if (_uiState.value.daysFilter != days) {
                _uiState.value = _uiState.value.copy(eventsLoadingMore = false)
                return@launch
            }
            val page = result.value
            // A failed page keeps the rows already shown and reports only the load-more error.
            if (page == null) {
                _uiState.value = _uiState.value.copy(
                    eventsLoadingMore = false,
                    eventsLoadMoreError = result.error ?: "Older events could not be loaded.",
                )
                return@launch
            }
            val latest = _uiState.value.analyticsEvents
            // The list must still end at the cursor this page was requested with. Otherwise the
            // page would not directly follow the current rows.
            if (latest == null || latest.nextBefore != before) return@launch
            // Existing rows come first and distinctBy keeps the first occurrence, so an event
            // returned on both pages stays once, at its earlier position.
            val rows = (latest.rows + page.rows).distinctBy { it.id }
            // associateBy keeps the last entry per key, so labels from the new page override
            // existing ones.
            val categories = (latest.categoriesMeta + page.categoriesMeta)
                .associateBy { it.key }
            // Category keys keep their existing order, followed by any new categories found in the
            // merged rows. Each count is recomputed from the loaded rows. For example, existing
            // meta [kill] with rows in kill and trade gives [kill, trade], and trade is labelled
            // from the page's meta or falls back to "Trade".
            _uiState.value = _uiState.value.copy(
                eventsLoadingMore = false,
                eventsLoadMoreError = null,
                analyticsEvents = latest.copy(
                    rows = rows,
                    nextBefore = page.nextBefore,
                    categoriesMeta = (latest.categoriesMeta.map { it.key } + rows.map { it.category })
                        .distinct()
                        .map { key ->
                            AnalyticsEventCategory(
                                key = key,
                                label = categories[key]?.label
                                    ?: key.replaceFirstChar { it.uppercase() },
                                count = rows.count { it.category == key },
                            )
                        },
                ),
            )
        }
    }

    fun loadActivity(slug: String) {
        val days = _uiState.value.daysFilter
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                activityLoading = true,
                activityError = null,
                activityPanelErrors = emptyMap(),
            )
            val log = async { capture { api.getActivityLog(slug, days) } }
            val commands = async { capture { api.getActivityCommands(slug, days) } }
            val timeline = async { capture { api.getActivityTimeline(slug, days) } }
            val hours = async { capture { api.getActivityHours(slug, days) } }
            val outcomes = async { capture { api.getActivityOutcomes(slug, days) } }
            val logResult = log.await()
            val commandsResult = commands.await()
            val timelineResult = timeline.await()
            val hoursResult = hours.await()
            val outcomesResult = outcomes.await()
            val errors = panelErrors(
                "log" to logResult,
                "commands" to commandsResult,
                "timeline" to timelineResult,
                "hours" to hoursResult,
                "outcomes" to outcomesResult,
            )
            val failed = listOf(
                logResult,
                commandsResult,
                timelineResult,
                hoursResult,
                outcomesResult,
            ).all { it.value == null }
            _uiState.value = _uiState.value.copy(
                activityLoading = false,
                activityError = if (failed) "Unable to load activity analytics." else null,
                activityPanelErrors = errors,
                activityLog = logResult.value,
                activityCommands = commandsResult.value,
                activityTimeline = timelineResult.value,
                activityHours = hoursResult.value,
                activityOutcomes = outcomesResult.value,
            )
        }
    }

    /**
     * Every call launches a new load, even if the tab already holds data.
     */
    fun loadTabData(slug: String, tab: AnalyticsTab) {
        when (tab) {
            AnalyticsTab.OVERVIEW -> loadOverview(slug)
            AnalyticsTab.ECONOMY -> loadEconomy(slug)
            AnalyticsTab.PLAYERS -> loadPlayers(slug)
            AnalyticsTab.SERVER -> loadServer(slug)
            AnalyticsTab.EVENTS -> loadEvents(slug)
            AnalyticsTab.ACTIVITY -> loadActivity(slug)
        }
    }

    /** Lazily attaches Steam avatars to visible player rows. */
    private val avatarSemaphore = Semaphore(4)
    /**
     * Holds platform ids with a fetch in progress. It is touched only by enrichVisiblePlayer and
     * the coroutine it launches, both on the main dispatcher.
     */
    private val avatarInFlight = mutableSetOf<String>()
    /**
     * Per-section counters compared against the number captured at launch. A mismatch means a
     * newer load has started.
     */
    private var eventsGeneration = 0
    private var economyGeneration = 0

    /**
     * Skips blank ids, ids already cached and ids already being fetched. A failed lookup is stored
     * as a null URL, so containsKey also stops retries for that player.
     */
    fun enrichVisiblePlayer(slug: String, platformId: String) {
        if (platformId.isBlank()) return
        if (_uiState.value.playerAvatarUrls.containsKey(platformId)) return
        if (!avatarInFlight.add(platformId)) return
        viewModelScope.launch {
            // At most four profile lookups run at once. Further callers suspend here until a
            // permit frees up.
            val url = avatarSemaphore.withPermit {
                // Any throwable from the profile request or from resolve yields null instead of
                // failing the coroutine.
                runCatching {
                    val profile = api.getPlayerPublicProfile(slug, platformId)
                    steamAvatars.resolve(profile)
                }.getOrNull()
            }
            // No suspension separates this removal from the map update below, so no second call
            // can slip in between them.
            avatarInFlight.remove(platformId)
            _uiState.value = _uiState.value.copy(
                playerAvatarUrls = _uiState.value.playerAvatarUrls + (platformId to url),
            )
        }
    }

    /**
     * Wraps one request: a returned value becomes a PanelResult with a value, and an exception
     * becomes one with an error message. A null or blank message is replaced with "Request
     * failed".
     */
    internal suspend fun <T> capture(load: suspend () -> T): PanelResult<T> =
        try {
            PanelResult(load())
        } catch (exception: Exception) {
            PanelResult(error = exception.message?.takeIf(String::isNotBlank) ?: "Request failed")
        }

    /**
     * Collects the errors from the given panels into one map. Panels without an error are skipped,
     * and if a key repeats, the later entry wins.
     */
    private fun panelErrors(vararg items: Pair<String, PanelResult<*>>): Map<String, String> =
        items.mapNotNull { (key, result) -> result.error?.let { key to it } }.toMap()
}
