/*
 * Holds the state of a server's mods screen in one StateFlow: the installed inventory, a
 * marketplace page with its filters, the detail being viewed, any active change operation and a
 * notice line. load stores the tenant and server slugs that every later request reuses, so it must
 * run before the other actions, then fetches inventory, market and operations at the same time and
 * merges the results. Each user action goes through mutate, which shows a progress notice and then
 * replaces it with the action's result string or an error message. Two polling loops query the API
 * every three seconds, one for a preparation job and one for the active operation, until the job
 * reaches a final state.
 */
package com.valtaro.android.ui.screens.mods

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.InstalledServerMod
import com.valtaro.android.data.model.ServerModMarketItem
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

@HiltViewModel
class ModsViewModel @Inject constructor(
    internal val api: ApiService,
    @ApplicationContext internal val context: Context
) : ViewModel() {
    /**
     * Internal so helper functions given this view model can update it; every write copies the
     * current value and changes only the named fields.
     */
    internal val _state = MutableStateFlow(ModsState())
    val state = _state.asStateFlow()
    /**
     * Set by load even when blank, so search does nothing until a valid pair is loaded.
     */
    internal var tenant = ""
    internal var server = ""
    /**
     * Kept apart from the API client so long transfers get 30-minute read and write timeouts,
     * while connecting still fails after 30 seconds.
     */
    internal val uploadClient = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.MINUTES).writeTimeout(30, TimeUnit.MINUTES).build()
    /**
     * Only one operation poll runs at a time, because pollOperation cancels this job before
     * starting another.
     */
    private var operationPoll: Job? = null
    /**
     * Only the latest search may finish; an older one is cancelled when a new one starts.
     */
    private var searchJob: Job? = null

    fun load(tenantSlug: String, serverSlug: String, refresh: Boolean = false) {
        tenant = tenantSlug
        server = serverSlug
        if (tenantSlug.isBlank() || serverSlug.isBlank()) {
            _state.value = _state.value.copy(loading = false, loadError = "This server's tenant could not be resolved.")
            return
        }
        viewModelScope.launch {
            // The full spinner appears only when there is no inventory yet and this is not a
            // refresh; otherwise existing data stays visible under the refresh indicator.
            _state.value = _state.value.copy(
                loading = !refresh && _state.value.inventory == null,
                refreshing = refresh,
                loadError = null
            )
            // Each request is wrapped in runCatching inside its async, so one failure completes
            // normally and does not cancel the other two requests.
            val inventory = async {
                runCatching { api.getInstalledServerMods(tenantSlug, serverSlug) }
            }
            val market = async {
                runCatching { fetchMarket(tenantSlug, serverSlug, _state.value.page) }
            }
            val operations = async {
                runCatching { api.getBlueprintInstalls(tenantSlug, serverSlug, 8) }
            }
            val loadedInventory = inventory.await()
            val loadedMarket = market.await()
            val loadedOperations = operations.await()
            // Any operation still queued, preparing or installing counts as active; only the first
            // match is used.
            val active = loadedOperations.getOrNull()
                ?.firstOrNull { it.state in setOf("queued", "preparing", "installing") }
            // A failed fetch keeps the previous inventory or market; only an inventory failure
            // sets loadError, while market and operation failures pass silently.
            _state.value = _state.value.copy(
                loading = false,
                refreshing = false,
                inventory = loadedInventory.getOrNull() ?: _state.value.inventory,
                market = loadedMarket.getOrNull() ?: _state.value.market,
                loadError = loadedInventory.exceptionOrNull()?.modMessage(
                    "Installed mods could not be loaded"
                ),
                activeOperation = active
            )
            active?.let { pollOperation(it.operationId) }
        }
    }

    /** One market page with the current filters; blank filters are sent as null so they are left out of the query. */
    private suspend fun fetchMarket(tenantSlug: String, serverSlug: String, page: Int) =
        api.getServerModMarket(
            tenantSlug,
            serverSlug,
            _state.value.query.trim().takeIf { it.isNotBlank() },
            _state.value.provider.takeIf { it.isNotBlank() },
            _state.value.side.takeIf { it.isNotBlank() },
            page = page,
            pageSize = 24
        )

    fun setQuery(value: String) {
        _state.value = _state.value.copy(query = value)
    }

    /**
     * The new coroutine is started before the previous searchJob is cancelled, so the older
     * request fails with CancellationException and returns without touching marketLoading or the
     * notice.
     */
    fun search(page: Int = 1) = viewModelScope.launch {
        if (tenant.isBlank() || server.isBlank()) return@launch
        _state.value = _state.value.copy(marketLoading = true, page = page)
        runCatching { fetchMarket(tenant, server, page) }.onSuccess {
            // The page comes from the response, so the state follows what the server actually
            // returned.
            _state.value = _state.value.copy(marketLoading = false, market = it, page = it.page)
        }.onFailure {
            if (it is CancellationException) return@launch
            _state.value = _state.value.copy(
                marketLoading = false,
                notice = it.modMessage("Marketplace search failed")
            )
        }
    }.also { searchJob?.cancel(); searchJob = it }

    /**
     * Changing a filter always restarts the results at page 1.
     */
    fun selectProvider(value: String) {
        _state.value = _state.value.copy(provider = value)
        search(1)
    }

    fun selectSide(value: String) {
        _state.value = _state.value.copy(side = value)
        search(1)
    }

    fun loadDetail(id: String) = viewModelScope.launch {
        // The old detail is cleared first, so the previous mod never appears while the new one is
        // loading.
        _state.value = _state.value.copy(detailLoading = true, selectedDetail = null)
        runCatching { api.getServerModDetail(tenant, server, id) }
            .onSuccess { _state.value = _state.value.copy(detailLoading = false, selectedDetail = it) }
            .onFailure {
                _state.value = _state.value.copy(
                    detailLoading = false,
                    notice = it.modMessage("Mod details could not be loaded")
                )
            }
    }

    fun clearDetail() {
        _state.value = _state.value.copy(selectedDetail = null, detailLoading = false)
    }

    fun prepare(item: ServerModMarketItem) = viewModelScope.launch {
        mutate("Preparing ${item.displayName}…") { prepareMarketItem(this@ModsViewModel, item) }
    }

    fun install(item: ServerModMarketItem, installed: InstalledServerMod? = null) = viewModelScope.launch {
        // An existing installed mod turns the progress text into an update message.
        mutate("Queuing ${item.displayName}${if (installed == null) "…" else " update…"}") {
            installMod(installed, this@ModsViewModel, item)
        }
    }

    fun remove(mod: InstalledServerMod) = viewModelScope.launch {
        mutate("Queuing ${mod.displayName.ifBlank { mod.folder }} removal…") {
            removeInstalledMod(this@ModsViewModel, mod)
        }
    }

    fun installZip(uri: Uri) = viewModelScope.launch {
        val (name, size) = readFileInfo(uri)
            ?: return@launch run {
                _state.value = _state.value.copy(notice = "Choose one readable ZIP archive.")
            }
        // Both the extension, checked without regard to case, and a positive size are needed; for
        // example "pack.ZIP" with size 0 is rejected.
        if (!name.endsWith(".zip", true) || size <= 0) {
            _state.value = _state.value.copy(notice = "Choose one readable ZIP archive.")
            return@launch
        }
        mutate("Uploading $name to the protected owner cache…") {
            installZip(this@ModsViewModel, name, size, uri)
        }
    }

    fun cancelOperation() = viewModelScope.launch {
        // Does nothing when no operation is active.
        val operation = _state.value.activeOperation ?: return@launch
        mutate("Cancelling before server files change…") {
            cancelOperation(this@ModsViewModel, operation)
        }
    }

    /**
     * The action returns the success notice; on failure the notice comes from modMessage, which
     * prefers the server's error text.
     */
    private suspend fun mutate(progress: String, action: suspend () -> String) {
        _state.value = _state.value.copy(mutating = true, notice = progress)
        runCatching { action() }
            .onSuccess { _state.value = _state.value.copy(mutating = false, notice = it) }
            .onFailure {
                _state.value = _state.value.copy(
                    mutating = false,
                    notice = it.modMessage("The server mod action failed")
                )
            }
    }

    /**
     * Checks the job at most 80 times, three seconds apart, so about four minutes; a failed
     * request uses up an attempt. If no final state is seen, the loop ends with no notice.
     */
    internal fun pollPreparation(jobId: String) {
        viewModelScope.launch {
            repeat(80) {
                kotlinx.coroutines.delay(3_000)
                val job = runCatching {
                    api.getServerModPreparation(tenant, server, jobId)
                }.getOrNull() ?: return@repeat
                if (job.state in setOf("succeeded", "failed", "rejected")) {
                    // A final state refreshes the current market page, because the item's
                    // readiness may have changed.
                    search(_state.value.page)
                    _state.value = _state.value.copy(
                        notice = if (job.state == "succeeded") "Mod is ready to install"
                        else job.error ?: "Preparation ${job.state}"
                    )
                    return@launch
                }
            }
        }
    }

    /**
     * Unlike pollPreparation, this loop has no attempt limit: failed requests are skipped and it
     * runs until a final state or cancellation.
     */
    internal fun pollOperation(operationId: String) {
        if (operationId.isBlank()) return
        operationPoll?.cancel()
        operationPoll = viewModelScope.launch {
            while (true) {
                kotlinx.coroutines.delay(3_000)
                val progress = runCatching {
                    api.getBlueprintInstallProgress(tenant, server, operationId)
                }.getOrNull() ?: continue
                // Each progress snapshot is shown before the final-state check, so the UI follows
                // intermediate states.
                _state.value = _state.value.copy(activeOperation = progress)
                if (progress.state in setOf("complete", "failed", "cancelled")) {
                    _state.value = _state.value.copy(
                        activeOperation = null,
                        notice = when (progress.state) {
                            "complete" -> "${progress.modsetName} completed and passed the server health check"
                            "cancelled" -> "Change cancelled safely"
                            else -> progress.error ?: "Protected mod change failed"
                        }
                    )
                    // The refresh runs in a new coroutine after this one returns; if it finds
                    // another active operation, it starts a new poll.
                    load(tenant, server, refresh = true)
                    return@launch
                }
            }
        }
    }

    fun clearNotice() {
        _state.value = _state.value.copy(notice = null)
    }

    /**
     * Returns null when the query gives no cursor, the cursor has no rows, or any step throws,
     * such as a missing column; use closes the cursor in every case.
     */
    private fun readFileInfo(uri: Uri): Pair<String, Long>? = runCatching {
        context.contentResolver.query(
            uri,
            arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
            null,
            null,
            null
        )?.use { cursor ->
            if (!cursor.moveToFirst()) null else {
                cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) to
                    cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE))
            }
        }
    }.getOrNull()
}

/** Prefers the "error" or "message" field of an HTTP error body, then the exception message. */
private fun Throwable.modMessage(fallback: String): String {
    // Reading string() consumes the error body, so it can be parsed only once.
    val body = (this as? retrofit2.HttpException)?.response()?.errorBody()?.string()
    if (!body.isNullOrBlank()) {
        runCatching {
            val obj = org.json.JSONObject(body)
            // For example, the body {"error":"","message":"Quota exceeded"} gives "Quota
            // exceeded"; a body that is not JSON throws here and falls through to the exception
            // message.
            obj.optString("error").ifBlank { obj.optString("message") }
        }.getOrNull()?.takeIf { it.isNotBlank() }?.let { return it }
    }
    return message?.takeIf { it.isNotBlank() } ?: fallback
}
