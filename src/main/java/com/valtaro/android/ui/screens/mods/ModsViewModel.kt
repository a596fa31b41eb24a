package com.valtaro.android.ui.screens.mods

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.InstalledServerMod
import com.valtaro.android.data.model.ModArtifactUploadRequest
import com.valtaro.android.data.model.ServerModInstallRequest
import com.valtaro.android.data.model.ServerModMarketItem
import com.valtaro.android.data.model.ServerModPrepareRequest
import com.valtaro.android.data.model.ZipUploadResponse
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okio.BufferedSink

@HiltViewModel
class ModsViewModel @Inject constructor(
    private val api: ApiService,
    @ApplicationContext private val context: Context
) : ViewModel() {
    private val _state = MutableStateFlow(ModsState())
    val state = _state.asStateFlow()
    private var tenant = ""
    private var server = ""
    /**
     * Archive uploads get their own client so large files are not cut off by shorter limits.
     * Connect stays at 30 seconds, but reads and writes may take up to 30 minutes each.
     */
    private val uploadClient = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.MINUTES).writeTimeout(30, TimeUnit.MINUTES).build()
    /**
     * Only one operation poll runs at a time. pollOperation cancels this job before starting a new
     * one.
     */
    private var operationPoll: Job? = null

    /**
     * Tenant and server are stored even when blank. search() then does nothing, while the other
     * actions still use them.
     */
    fun load(tenantSlug: String, serverSlug: String, refresh: Boolean = false) {
        tenant = tenantSlug
        server = serverSlug
        if (tenantSlug.isBlank() || serverSlug.isBlank()) {
            _state.value = _state.value.copy(loading = false, loadError = "This server's tenant could not be resolved.")
            return
        }
        viewModelScope.launch {
            // The full loading state appears only on a first, non-refresh load. Later loads show
            // refreshing and keep the existing content.
            _state.value = _state.value.copy(
                loading = !refresh && _state.value.inventory == null,
                refreshing = refresh,
                loadError = null
            )
            // The three fetches run concurrently. Each one is wrapped in runCatching, so one
            // failure does not cancel the others or the launch.
            val inventory = async {
                runCatching { api.getInstalledServerMods(tenantSlug, serverSlug) }
            }
            val market = async {
                runCatching { api.getServerModMarket(tenantSlug, serverSlug) }
            }
            val operations = async {
                runCatching { api.getBlueprintInstallOperations(tenantSlug, serverSlug) }
            }
            val loadedInventory = inventory.await()
            val loadedMarket = market.await()
            val loadedOperations = operations.await()
            val active = loadedOperations.getOrNull()
                ?.firstOrNull { it.state in setOf("queued", "preparing", "installing") }
            // A failed fetch keeps the previous inventory or market. Only an inventory failure
            // sets loadError. If operations fail, there is no active operation and no poll.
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
            // Resumes progress polling for a change that was already queued or running when the
            // screen loaded.
            active?.let { pollOperation(it.operationId) }
        }
    }

    fun setQuery(value: String) {
        _state.value = _state.value.copy(query = value)
    }

    fun search(page: Int = 1) = viewModelScope.launch {
        if (tenant.isBlank() || server.isBlank()) return@launch
        // The requested page is stored at once. On success it is replaced by the page the server
        // reports.
        _state.value = _state.value.copy(searching = true, page = page)
        runCatching {
            // Blank filters are sent as null so they are left out of the query.
            api.getServerModMarket(
                tenant,
                server,
                _state.value.query.trim().takeIf { it.isNotBlank() },
                _state.value.provider.takeIf { it.isNotBlank() },
                _state.value.side.takeIf { it.isNotBlank() },
                page = page,
                pageSize = 24
            )
        }.onSuccess {
            _state.value = _state.value.copy(searching = false, market = it, page = it.page)
        }.onFailure {
            _state.value = _state.value.copy(
                searching = false,
                notice = it.modMessage("Marketplace search failed")
            )
        }
    }

    /**
     * Changing a filter restarts the search at page 1.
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
        // Clears any previous detail so a different mod's data is not shown while this one loads.
        _state.value = _state.value.copy(detailLoading = true, detail = null)
        runCatching { api.getServerModDetail(tenant, server, id) }
            .onSuccess { _state.value = _state.value.copy(detailLoading = false, detail = it) }
            .onFailure {
                _state.value = _state.value.copy(
                    detailLoading = false,
                    notice = it.modMessage("Mod details could not be loaded")
                )
            }
    }

    fun clearDetail() {
        _state.value = _state.value.copy(detail = null, detailLoading = false)
    }

    fun prepare(item: ServerModMarketItem) = viewModelScope.launch {
        mutate("Preparing ${item.displayName}…") {
            val preparation = api.prepareServerMod(
                tenant,
                server,
                ServerModPrepareRequest(item.id, item.version, item.provider)
            )
            // Terminal states need no polling. Otherwise a background poll reports the outcome
            // later, and this action returns without waiting for it.
            if (preparation.state !in setOf("succeeded", "failed", "rejected")) {
                pollPreparation(preparation.jobId)
            }
            if (preparation.state == "succeeded") "${item.displayName} is ready to install"
            else "The selected source was checked and rejected before download"
        }
    }

    fun install(item: ServerModMarketItem, installed: InstalledServerMod? = null) = viewModelScope.launch {
        mutate("Queuing ${item.displayName}${if (installed == null) "…" else " update…"}") {
            // replaceModset is set only when updating an installed mod. A new install sends null.
            api.startServerModInstall(
                tenant,
                server,
                ServerModInstallRequest(
                    itemId = item.id,
                    version = item.version,
                    provider = item.provider,
                    replaceModset = installed?.modsetId,
                    httpsSha256 = item.httpsSha256
                )
            )
            "Protected update queued. Minecraft will be checked before this finishes."
        }
    }

    fun remove(mod: InstalledServerMod) = viewModelScope.launch {
        mutate("Queuing ${mod.displayName.ifBlank { mod.folder }} removal…") {
            api.removeServerMod(tenant, server, mod.modsetId)
            "Removal queued under a protected lock. Rollback is automatic if health checks fail."
        }
    }

    fun installZip(uri: Uri) = viewModelScope.launch {
        val (name, size) = readFileInfo(uri)
            ?: return@launch run {
                _state.value = _state.value.copy(notice = "Choose one readable ZIP archive.")
            }
        // Only the file name and a positive size are checked here. The content is verified against
        // the server's hash during upload.
        if (!name.endsWith(".zip", true) || size <= 0) {
            _state.value = _state.value.copy(notice = "Choose one readable ZIP archive.")
            return@launch
        }
        mutate("Uploading $name to the protected owner cache…") {
            val request = api.requestServerModArtifactUpload(ModArtifactUploadRequest(name, size))
            withContext(Dispatchers.IO) {
                // The receipt, size, hash and expiry headers all come from the upload grant. The
                // expiry is sent as epoch seconds, and an expiresAt that is not ISO-8601 throws
                // here.
                val upload = okhttp3.Request.Builder().url(request.uploadUrl)
                    .header("X-Upload-Receipt", request.receipt)
                    .header("Content-Type", "application/octet-stream")
                    .header("Content-Length", request.expectedBytes.toString())
                    .header("X-Upload-Sha256", request.expectedSha256)
                    .header("X-Expires", Instant.parse(request.expiresAt).epochSecond.toString())
                    .post(object : RequestBody() {
                        override fun contentType() = request.contentType.toMediaType()
                        override fun contentLength() = request.expectedBytes.toLong()

                        // Streams the file while checking it against the size and hash the server expects.
                        override fun writeTo(sink: BufferedSink) {
                            var total = 0L
                            val digest = java.security.MessageDigest.getInstance("SHA-256")
                            // Throwing inside writeTo fails the call. mutate then reports the
                            // message.
                            context.contentResolver.openInputStream(uri).use { input ->
                                requireNotNull(input) { "The selected file can no longer be read" }
                                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read < 0) break
                                    // Caps writes at expectedBytes, which is also the declared
                                    // contentLength. For example, with expectedBytes 1000, total
                                    // 900 and a read of 8192, only 100 bytes are written. Any
                                    // further data gives a length of 0 and fails the upload.
                                    val length = minOf(
                                        read.toLong(),
                                        request.expectedBytes - total
                                    ).toInt()
                                    if (length <= 0) throw IllegalArgumentException(
                                        "The selected archive changed while preparing it"
                                    )
                                    sink.write(buffer, 0, length)
                                    digest.update(buffer, 0, length)
                                    total += length
                                }
                            }
                            // A file shorter than expected also fails the upload, because the body
                            // must match the declared length.
                            require(total == request.expectedBytes) {
                                "The selected archive changed while preparing it"
                            }
                            // Each byte becomes two lowercase hex digits, so a 32-byte SHA-256
                            // gives 64 characters. The result must equal expectedSha256 exactly,
                            // including case.
                            require(digest.digest().joinToString("") { "%02x".format(it) } ==
                                request.expectedSha256) {
                                "The selected archive changed while preparing it"
                            }
                        }
                    }).build()
                uploadClient.newCall(upload).execute().use { response ->
                    require(response.isSuccessful) {
                        "The ZIP upload did not complete"
                    }
                    val accepted = ZipUploadResponse.fromJson(
                        org.json.JSONObject(response.body!!.string())
                    )
                    // The item id must be the zip-sha256 prefix followed by exactly 64 lowercase
                    // hex digits. Any other id stops the action before an install is queued.
                    require(accepted.accepted && accepted.itemId.matches(Regex("^zip\\u002Dsha256:[0-9a-f]{64}\$"))) {
                        "The upload response did not match the contract"
                    }
                    // The install is queued only after the upload is accepted, and it refers to
                    // the archive only by the server-issued ids.
                    api.startServerModInstall(
                        tenant,
                        server,
                        ServerModInstallRequest(
                            itemId = accepted.itemId,
                            uploadId = accepted.uploadId
                        )
                    )
                }
            }
            "ZIP uploaded and install queued. It is not trusted until preparation and health checks pass."
        }
    }

    fun cancelOperation() = viewModelScope.launch {
        val id = _state.value.activeOperation?.operationId ?: return@launch
        mutate("Cancelling before server files change…") {
            api.cancelBlueprintInstall(tenant, server, id)
            "Cancellation requested. The server is still protected by its normal lock."
        }
    }

    /**
     * Marks saving and shows the progress text. The action's return value becomes the notice. Any
     * exception, including require failures, is passed to modMessage with the fallback text.
     */
    private suspend fun mutate(progress: String, action: suspend () -> String) {
        _state.value = _state.value.copy(saving = true, notice = progress)
        runCatching { action() }
            .onSuccess { _state.value = _state.value.copy(saving = false, notice = it) }
            .onFailure {
                _state.value = _state.value.copy(
                    saving = false,
                    notice = it.modMessage("The server mod action failed")
                )
            }
    }

    private fun pollPreparation(jobId: String) {
        viewModelScope.launch {
            // At most 80 polls three seconds apart, about four minutes. Failed fetches count as
            // polls, and the loop ends silently when the limit is reached.
            repeat(80) {
                kotlinx.coroutines.delay(3_000)
                val job = runCatching {
                    api.getServerModPreparation(tenant, server, jobId)
                }.getOrNull() ?: return@repeat
                if (job.state in setOf("succeeded", "failed", "rejected")) {
                    // Re-runs the current page so the prepared item's state updates.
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

    private fun pollOperation(operationId: String) {
        if (operationId.isBlank()) return
        operationPoll?.cancel()
        // Polls every three seconds until a terminal state. A failed fetch is retried on the next
        // tick, with no limit.
        operationPoll = viewModelScope.launch {
            while (true) {
                kotlinx.coroutines.delay(3_000)
                val progress = runCatching {
                    api.getBlueprintInstallProgress(tenant, server, operationId)
                }.getOrNull() ?: continue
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
                    // The reload may start polling a newer active operation.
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
     * Returns null if the query fails, finds no row, or lacks either column.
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
