package com.valtaro.android.ui.screens.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.OnlinePlayerSummary
import com.valtaro.android.network.ApiService
import com.valtaro.android.network.SteamAvatarResolver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * The cache and in-flight set are plain collections touched only from viewModelScope coroutines,
 * which run on the main dispatcher.
 */
@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val api: ApiService,
    private val steamAvatars: SteamAvatarResolver
) : ViewModel() {

    private val _uiState = MutableStateFlow(DashboardUiState())
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    private var pollingJob: Job? = null
    private var tenantJob: Job? = null

    // Limita las peticiones paralelas a perfiles: solo enriquecemos avatares.
    private val avatarSemaphore = Semaphore(4)
    // Avatar resuelto por jugador (null = sin avatar / no resoluble). No incluye en
    // vuelo; sirve para no recomprobar en cada tick de polling ni reabrir la key.
    private val avatarCache = LinkedHashMap<String, String?>()

    /** Claves (servidor|jugador) con avatar actualmente en vuelo — evita lanzar 2 fetches
        redundantes del mismo jugador si un refresh llega mientras otro sigue resolviéndolo. */
    private val avatarLoadsInFlight = mutableSetOf<String>()

    fun startPolling(serverSlug: String) {
        // Both jobs are cancelled first so that switching servers never leaves an older loop
        // writing into the same state.
        pollingJob?.cancel()
        tenantJob?.cancel()
        // Resolver el tenant del servidor una vez (best-effort).
        tenantJob = viewModelScope.launch {
            val tenantSlug = try {
                api.getMyServers().servers.firstOrNull { it.slug == serverSlug }?.tenantSlug ?: ""
            } catch (_: Throwable) { "" }
            // The tenant is empty when the lookup fails or no server matches the slug.
            _uiState.value = _uiState.value.copy(tenantSlug = tenantSlug)
        }

        pollingJob = viewModelScope.launch {
            while (isActive) {
                try {
                    val dashboard = api.getServerDashboard(serverSlug)
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = null,
                        agentOnline = dashboard.agentOnline,
                        serverName = dashboard.serverName,
                        hostInfo = dashboard.host,
                        worldStats = dashboard.world,
                        online = withCachedAvatars(serverSlug, dashboard.online),
                        leaderboard = dashboard.leaderboard,
                        history = dashboard.history,
                        diag = dashboard.diag,
                        lastUpdateMs = System.currentTimeMillis()
                    )
                    loadMissingAvatars(serverSlug, dashboard.online)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = e.message ?: "Polling failed"
                    )
                }
                // The pause follows each attempt, failed or not, so the interval is two seconds
                // between the end of one call and the start of the next.
                delay(2000)
            }
        }
    }

    fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
        tenantJob?.cancel()
        tenantJob = null
    }

    fun refresh(serverSlug: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val dashboard = api.getServerDashboard(serverSlug)
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    agentOnline = dashboard.agentOnline,
                    serverName = dashboard.serverName,
                    hostInfo = dashboard.host,
                    worldStats = dashboard.world,
                    online = withCachedAvatars(serverSlug, dashboard.online),
                    leaderboard = dashboard.leaderboard,
                    history = dashboard.history,
                    diag = dashboard.diag,
                    lastUpdateMs = System.currentTimeMillis()
                )
                loadMissingAvatars(serverSlug, dashboard.online)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Failed to load"
                )
            }
        }
    }

    /**
     * Pinta al instante los avatares que ya teníamos cacheados y deja el resto a la
     * carga diferida de [loadMissingAvatars].
     */
    private fun withCachedAvatars(
        serverSlug: String,
        online: List<OnlinePlayerSummary>
    ): List<OnlinePlayerSummary> = online.map { player ->
        val key = avatarKey(serverSlug, player.platformId)
        // This checks for the key rather than a non-null value, because a cached null means "no
        // avatar" and still counts as resolved.
        if (key in avatarCache) player.copy(avatarUrl = avatarCache[key]) else player
    }

    /**
     * Descarga en segundo plano, con tope de concurrencia, el avatar de cada jugador
     * que aún no tenemos. Actualiza el estado conforme llega cada uno.
     */
    private fun loadMissingAvatars(serverSlug: String, online: List<OnlinePlayerSummary>) {
        for (player in online) {
            val platformId = player.platformId
            // A blank id is never fetched and keeps whatever avatar the summary already has.
            if (platformId.isBlank()) continue
            val key = avatarKey(serverSlug, platformId)
            // Ya resuelto (en la caché) o ya en vuelo -> no relanzar.
            if (key in avatarCache || !avatarLoadsInFlight.add(key)) continue
            viewModelScope.launch {
                val avatar = avatarSemaphore.withPermit {
                    runCatching {
                        val profile = api.getPlayerPublicProfile(serverSlug, platformId)
                        steamAvatars.resolve(profile)
                    }.getOrNull()
                }
                // The key is cleared even when the fetch failed. A failure is cached as null
                // below, so that player is not retried until evicted.
                avatarLoadsInFlight.remove(key)
                // Cota de la caché para que no crezca sin fin con sesiones largas.
                if (avatarCache.size >= AVATAR_CACHE_MAX) {
                    // The map keeps insertion order, so the first entry is the oldest one added
                    // and this evicts first-in-first-out, not least-recently-used. Reads in
                    // withCachedAvatars never change that order.
                    avatarCache.entries.firstOrNull()?.let { avatarCache.remove(it.key) }
                }
                avatarCache[key] = avatar
                // This patches the current state, not the list this fetch started from, so a newer
                // poll's list keeps its other players. The match is on platformId alone.
                val patched = _uiState.value.online.map { p ->
                    if (p.platformId == platformId) p.copy(avatarUrl = avatar) else p
                }
                _uiState.value = _uiState.value.copy(online = patched)
            }
        }
    }

    private fun avatarKey(serverSlug: String, platformId: String): String =
        "$serverSlug|$platformId"

    companion object {
        // Por servidor y jugador.
        private const val AVATAR_CACHE_MAX = 256
    }
}
