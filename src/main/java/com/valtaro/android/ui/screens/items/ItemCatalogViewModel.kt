/*
 * Holds the item catalog screen state for one server in a single MutableStateFlow and fills it
 * through ApiService calls. load, setQuery and setKind first update loading flags or filters, then
 * call fetch, which reads the current query and kind and writes back the items or an error.
 * refresh asks the server to rebuild the catalog before fetching, and giveItem sends a give
 * request and reports the outcome as a message or an error. setQuery and setKind share searchJob,
 * so a newer filter change cancels an older pending fetch. friendlyError turns failures into
 * display text.
 */
package com.valtaro.android.ui.screens.items

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.GiveItemAdminRequest
import com.valtaro.android.data.model.ItemEntry
import com.valtaro.android.network.ApiService
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class ItemCatalogViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {
    private val _state = MutableStateFlow(ItemCatalogUiState())
    val state: StateFlow<ItemCatalogUiState> = _state.asStateFlow()
    /**
     * Latest filter-driven fetch; replaced on each query or kind change, and a cancelled fetch
     * leaves state untouched because fetch rethrows cancellation.
     */
    private var searchJob: Job? = null

    fun load(serverSlug: String, refreshing: Boolean = false) {
        // The full-screen loading flag is set only for a non-refresh load while no items are
        // shown; a refresh keeps the current list visible and sets isRefreshing instead.
        _state.value = _state.value.copy(
            isLoading = !refreshing && _state.value.items.isEmpty(),
            isRefreshing = refreshing,
            error = null,
        )
        viewModelScope.launch { fetch(serverSlug) }
    }

    fun setQuery(serverSlug: String, query: String) {
        _state.value = _state.value.copy(query = query)
        // Typing "a", "ab", "abc" within 250 ms cancels the first two jobs during their delay, so
        // only the "abc" request is sent.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(250) // debounce so we don't fire on every keystroke
            fetch(serverSlug)
        }
    }

    fun setKind(serverSlug: String, kind: String?) {
        _state.value = _state.value.copy(kind = kind)
        searchJob?.cancel()
        // No delay here, but this still cancels any pending debounced query fetch; the new fetch
        // reads the updated query and kind from state anyway.
        searchJob = viewModelScope.launch { fetch(serverSlug) }
    }

    /** Asks the server to rebuild the item catalog, then reloads it. */
    fun refresh(serverSlug: String) {
        // Skips the call while any refresh is in progress, including a load(refreshing = true).
        if (_state.value.isRefreshing) return
        _state.value = _state.value.copy(isRefreshing = true, error = null, message = null)
        viewModelScope.launch {
            try {
                val resp = api.refreshItemCatalog(serverSlug)
                // Throwing sends a rejected rebuild to the catch below, which clears isRefreshing
                // and shows the server's reason or the default text.
                if (!resp.ok) throw IllegalStateException(resp.error ?: "The catalog refresh was rejected")
                // fetch clears isRefreshing and shows the count as the notice, e.g. "Catalog
                // refreshed: 42 items"; fetch handles its own load errors.
                fetch(serverSlug, "Catalog refreshed: ${resp.count} items")
            } catch (e: Throwable) {
                _state.value = _state.value.copy(
                    isRefreshing = false,
                    error = friendlyError(e, "Catalog refresh failed"),
                )
            }
        }
    }

    /**
     * Give a player an item. On success the queued give is surfaced as a
     * notice.
     */
    fun giveItem(
        serverSlug: String,
        platformId: String,
        item: ItemEntry,
        quantity: Int,
        quality: Int?,
        magnitude: Int?,
    ) {
        // The busy key names the item, e.g. "give-torch", so the UI can mark which row is working.
        _state.value = _state.value.copy(busyAction = "give-${item.itemName}", error = null, message = null)
        viewModelScope.launch {
            try {
                // The quantity is raised to at least 1 (0 or -3 become 1), and the notice below
                // uses the same value.
                val resp = api.givePlayerItem(
                    slug = serverSlug,
                    pid = platformId.trim(),
                    req = GiveItemAdminRequest(
                        itemName = item.itemName,
                        quantity = quantity.coerceAtLeast(1),
                        quality = quality,
                        magnitude = magnitude,
                    ),
                )
                if (!resp.ok) throw IllegalStateException("Give item failed")
                _state.value = _state.value.copy(
                    busyAction = null,
                    message = "Queued ${quantity.coerceAtLeast(1)}× ${item.displayName.ifBlank { item.itemName }}",
                )
            } catch (e: Throwable) {
                _state.value = _state.value.copy(
                    busyAction = null,
                    error = friendlyError(e, "Give item failed"),
                )
            }
        }
    }

    fun clearNotice() {
        _state.value = _state.value.copy(message = null, error = null)
    }

    /**
     * notice becomes the new message; plain fetches pass null, which clears any earlier message.
     */
    private suspend fun fetch(serverSlug: String, notice: String? = null) {
        try {
            val current = _state.value
            // Up to 1000 live items matching the current query and kind.
            val resp = api.getItems(
                slug = serverSlug,
                q = current.query.trim().ifBlank { null },
                kind = current.kind,
                limit = 1000,
            )
            _state.value = _state.value.copy(
                isLoading = false,
                isRefreshing = false,
                items = resp.items,
                total = resp.total,
                fetchedAt = resp.fetchedAt,
                error = null,
                message = notice,
            )
        } catch (e: Throwable) {
            // Rethrown so a superseded search job ends quietly instead of writing an error.
            if (e is CancellationException) throw e
            _state.value = _state.value.copy(
                isLoading = false,
                isRefreshing = false,
                error = friendlyError(e, "Failed to load item catalog"),
            )
        }
    }

    /** Prefers the server's `"error"` field from an HTTP error body, then the exception message. */
    private fun friendlyError(error: Throwable, fallback: String): String {
        if (error is HttpException) {
            // An unreadable or missing body becomes an empty string, so no server error is found
            // and the exception message is used.
            val body = runCatching { error.response()?.errorBody()?.string() }.getOrNull() ?: ""
            // Takes the first "error" string value, e.g. {"error":"Item not found"} gives "Item
            // not found".
            val serverError = Regex("\"error\"\\s*:\\s*\"([^\"]+)\"").find(body)?.groupValues?.getOrNull(1)
            if (serverError != null) {
                // Any server error mentioning "agent", in any case, is shown as the offline
                // message.
                return if (serverError.contains("agent", ignoreCase = true)) {
                    "The server agent is offline"
                } else {
                    serverError
                }
            }
        }
        // Blank exception messages also fall back to the caller's default text.
        return error.message?.takeIf { !it.isBlank() } ?: fallback
    }
}
