package com.valtaro.android.ui.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Resolves a server slug to its contextual fields (online/offline, monitor
 * status, tenant/plan) by looking it up in the user's server list. Silent
 * failures: we still render the hero with the slug as the title.
 */
@HiltViewModel
class ServerContextViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {

    private val _ctx = MutableStateFlow(ServerContext())
    val ctx: StateFlow<ServerContext> = _ctx.asStateFlow()

    private var lastSlug: String = ""
    private var job: Job? = null

    fun bind(serverSlug: String) {
        // Blank slugs and a repeat of the current slug are ignored. lastSlug is set before the
        // fetch, so a failed lookup is not retried for the same slug until a different slug is
        // bound.
        if (serverSlug.isBlank() || serverSlug == lastSlug) return
        lastSlug = serverSlug
        job?.cancel()
        job = viewModelScope.launch {
            runCatching {
                val list = api.getMyServers().servers
                val s = list.firstOrNull { it.slug == serverSlug }
                if (s != null) {
                    // Prefer the monitor status flags; fall back to the
                    // list's flags when the status request fails.
                    val monitor = runCatching { api.getMonitorStatus(s.tenantSlug, serverSlug) }.getOrNull()
                    ensureActive()
                    _ctx.value = ServerContext(
                        serverSlug = serverSlug,
                        serverName = s.name.ifBlank { serverSlug },
                        online = s.isOnline,
                        tenantSlug = s.tenantSlug,
                        tenantName = s.tenantName,
                        plan = s.plan,
                        playerCount = s.playerCount,
                        monitorAttached = monitor?.paired ?: s.managed,
                        monitorOnline = monitor?.online ?: s.monitorOnline,
                        powerAvailable = monitor?.let { it.canStart || it.canStop || it.canRestart } ?: s.powerAvailable,
                    )
                } else {
                    // Slug not in the list: only the slug and title are set, and the other fields
                    // fall back to their defaults.
                    _ctx.value = ServerContext(serverSlug = serverSlug, serverName = serverSlug)
                }
            }.onFailure {
                // Server list request failed: same title-only fallback as an unknown slug.
                ensureActive()
                _ctx.value = ServerContext(serverSlug = serverSlug, serverName = serverSlug)
            }
        }
    }
}
