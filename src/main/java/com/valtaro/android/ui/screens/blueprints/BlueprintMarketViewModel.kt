/*
 * Drives the blueprint marketplace and the blueprint authoring flow. It loads published modsets
 * and submission access, shows modset details, lets authors browse and prepare catalog mods, pick
 * up to 200 of them, create a draft, submit it, follow validation and publish it, and it queues
 * installs onto a server. Every action launches in viewModelScope and writes one StateFlow through
 * copy, using authorWorkingId, preparingId and installInProgress to mark which item is busy.
 * Validation polling is tracked in validationJob so it can be cancelled; preparation polling runs
 * until its job finishes. apiMessage turns failures into displayable text.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.BlueprintCatalogItem
import com.valtaro.android.data.model.BlueprintCreateRequest
import com.valtaro.android.data.model.BlueprintInstallRequest
import com.valtaro.android.data.model.BlueprintModset
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class BlueprintMarketViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {
    private val _ui = MutableStateFlow(BlueprintMarketUiState())
    val ui: StateFlow<BlueprintMarketUiState> = _ui.asStateFlow()
    /**
     * The running validation poll, cancelled by viewValidation and clearValidation before a new
     * one starts or the view closes.
     */
    private var validationJob: Job? = null

    /**
     * Access and the modset list are each fetched inside runCatching, so one failing leaves the
     * other's result and its own error in place.
     */
    fun load() = viewModelScope.launch {
        _ui.value = _ui.value.copy(loading = true, error = null)
        val accessResult = runCatching { api.getModsetSubmissionAccess() }
        val listResult = runCatching { api.getModsets() }
        val access = accessResult.getOrNull()
        // The game version becomes the first version that access marks as available; if none is
        // available or access failed, the current version stays.
        _ui.value = _ui.value.copy(
            loading = false,
            access = access,
            accessError = accessResult.exceptionOrNull()?.let { apiMessage(it, "Preparation access could not be checked") },
            modsets = listResult.getOrDefault(emptyList()),
            gameVersion = access?.versions?.firstOrNull { it.available }?.version ?: _ui.value.gameVersion,
            error = listResult.exceptionOrNull()?.let { apiMessage(it, "Blueprint marketplace could not be loaded") }
        )
    }

    /**
     * Marks the list item as selected right away so it shows while the detail request runs; the
     * request uses the slug, or the id when the slug is blank.
     */
    fun selectModset(modset: BlueprintModset) = viewModelScope.launch {
        _ui.value = _ui.value.copy(detailLoading = true, error = null, selectedModset = modset)
        // If another modset was selected meanwhile, the stale response is dropped and the newer
        // request's loading flag is left as it is.
        runCatching { api.getModset(modset.slug.ifBlank { modset.id }) }
            .onSuccess { detail ->
                if (_ui.value.selectedModset?.id != modset.id) return@onSuccess
                // The detail response may omit summary data that the list item already carries.
                _ui.value = _ui.value.copy(
                    detailLoading = false,
                    selectedModset = detail.copy(
                        modCount = detail.entries.size.takeIf { it > 0 } ?: modset.modCount,
                        clientModCount = modset.clientModCount,
                        hasServerConfig = detail.serverConfig != null || modset.hasServerConfig,
                        hasSandboxConfig = modset.hasSandboxConfig,
                        manifestFingerprint = detail.manifestFingerprint.ifBlank { modset.manifestFingerprint },
                        testedGameVersion = detail.testedGameVersion ?: modset.testedGameVersion,
                        testedGameBuildId = detail.testedGameBuildId ?: modset.testedGameBuildId,
                        validatedAt = detail.validatedAt.ifBlank { modset.validatedAt },
                        workerVersion = detail.workerVersion.ifBlank { modset.workerVersion },
                        publishedAt = detail.publishedAt.ifBlank { modset.publishedAt }
                    )
                )
            }
            .onFailure { error -> _ui.value = _ui.value.copy(detailLoading = false, error = apiMessage(error, "Blueprint details could not be loaded")) }
    }

    /**
     * A detail response still in flight then finds no selected id and is dropped by the check in
     * selectModset.
     */
    fun clearSelection() { _ui.value = _ui.value.copy(selectedModset = null, detailLoading = false) }
    fun setSearch(value: String) { _ui.value = _ui.value.copy(search = value) }
    /**
     * Catalog page, candidates and selected mods all belong to one game version, so changing it
     * resets the page to 1, clears them and marks author data as not loaded.
     */
    fun setGameVersion(value: String) {
        _ui.value = _ui.value.copy(
            gameVersion = value,
            page = 1,
            authorLoaded = false,
            candidatesLoaded = false,
            candidates = emptyList(),
            selectedCatalogIds = emptySet()
        )
    }

    /**
     * Adding is refused once 200 ids are selected, but removing always works, so a full selection
     * can still be edited.
     */
    fun toggleCatalogSelection(id: String) {
        val current = _ui.value.selectedCatalogIds
        if (id !in current && current.size >= 200) {
            _ui.value = _ui.value.copy(error = "A blueprint can contain at most 200 pinned mods")
            return
        }
        _ui.value = _ui.value.copy(
            selectedCatalogIds = if (id in current) current - id else current + id
        )
    }

    /**
     * Any field name other than the three listed leaves the state unchanged.
     */
    fun setDraftField(field: String, value: String) {
        _ui.value = when (field) {
            "name" -> _ui.value.copy(draftName = value)
            "summary" -> _ui.value.copy(draftSummary = value)
            "serverConfig" -> _ui.value.copy(draftServerConfigXml = value)
            else -> _ui.value
        }
    }

    /**
     * Without access, or when submitting is not allowed, this marks author data as loaded with the
     * reason as its error and skips every request.
     */
    fun loadAuthor() = viewModelScope.launch {
        val access = _ui.value.access
        if (access == null || !access.canSubmit) {
            _ui.value = _ui.value.copy(
                authorLoaded = true,
                authorLoading = false,
                authorError = access?.reason ?: "Blueprint authoring access is unavailable"
            )
            return@launch
        }
        _ui.value = _ui.value.copy(authorLoading = true, authorError = null)
        // The three requests run one after another, and each is caught on its own; the review
        // queue is fetched only for users who can publish.
        val mineResult = runCatching { api.getMyBlueprints() }
        val candidateResult = runCatching { api.getBlueprintCandidates(gameVersion = _ui.value.gameVersion) }
        val queueResult = if (access.canPublish) runCatching { api.getBlueprintReviewQueue() } else Result.success(emptyList())
        val mineError = mineResult.exceptionOrNull()?.let { apiMessage(it, "Your blueprints could not be loaded") }
        val candidateError = candidateResult.exceptionOrNull()?.let { apiMessage(it, "Ready blueprint candidates could not be loaded") }
        val queueError = queueResult.exceptionOrNull()?.let { apiMessage(it, "The review queue could not be loaded") }
        // Errors are joined into one line, for example "Your blueprints could not be loaded · The
        // review queue could not be loaded", and an empty join becomes null.
        val combinedError = listOfNotNull(mineError, candidateError, queueError)
            .joinToString(" · ")
            .ifBlank { null }
        // Loaded flags stay true once set, a failed request keeps the previous list, and the quota
        // falls back from the response to access and then to the old value; the review queue
        // counts as loaded when the user cannot publish.
        _ui.value = _ui.value.copy(
            authorLoaded = true,
            authorLoading = false,
            myBlueprintsLoaded = mineResult.isSuccess || _ui.value.myBlueprintsLoaded,
            reviewQueueLoaded = !access.canPublish || queueResult.isSuccess || _ui.value.reviewQueueLoaded,
            candidatesLoaded = candidateResult.isSuccess || _ui.value.candidatesLoaded,
            myBlueprints = mineResult.getOrNull()?.items ?: _ui.value.myBlueprints,
            submissionQuota = mineResult.getOrNull()?.quota ?: access.quota ?: _ui.value.submissionQuota,
            reviewQueue = queueResult.getOrNull() ?: _ui.value.reviewQueue,
            candidates = candidateResult.getOrNull() ?: _ui.value.candidates,
            authorError = combinedError
        )
    }

    /**
     * Builds the request from a snapshot of the state taken at the start, so edits made while it
     * runs do not change what is sent.
     */
    fun createDraft() = viewModelScope.launch {
        val state = _ui.value
        // Both an empty selection and one over 200 are rejected before any request.
        if (state.selectedCatalogIds.size !in 1..200) {
            _ui.value = state.copy(error = "Select between 1 and 200 ready mods from Prepare Mod")
            return@launch
        }
        // The "create" key marks the draft form as busy, separate from per-blueprint ids used by
        // submit and publish.
        _ui.value = state.copy(authorWorkingId = "create", error = null)
        runCatching {
            // Name, summary and server config are trimmed; a blank summary or config is sent as
            // null rather than as an empty string.
            api.createBlueprint(
                BlueprintCreateRequest(
                    name = state.draftName.trim(),
                    summary = state.draftSummary.trim().ifBlank { null },
                    gameVersion = state.gameVersion,
                    canonicalIds = state.selectedCatalogIds.toList(),
                    serverConfigXml = state.draftServerConfigXml.trim().ifBlank { null }
                )
            )
        }
            .onSuccess { created ->
                _ui.value = _ui.value.copy(
                    authorLoaded = true,
                    myBlueprintsLoaded = true,
                    authorWorkingId = null,
                    myBlueprints = listOf(created) + _ui.value.myBlueprints.filterNot { it.id == created.id },
                    selectedCatalogIds = emptySet(),
                    draftName = "",
                    draftSummary = "",
                    draftServerConfigXml = "",
                    message = "Draft ${created.name} created"
                )
                // The new draft is first put at the front of the list, with any earlier entry of
                // the same id removed, and then loadAuthor refreshes all author data from the
                // server.
                loadAuthor()
            }
            .onFailure { error ->
                _ui.value = _ui.value.copy(authorWorkingId = null, error = apiMessage(error, "Blueprint draft could not be created"))
            }
    }

    /**
     * Marks this blueprint's id as busy and, on success, swaps the returned copy into myBlueprints
     * in place before refreshing author data.
     */
    fun submit(modset: BlueprintModset) = viewModelScope.launch {
        _ui.value = _ui.value.copy(authorWorkingId = modset.id, error = null)
        runCatching { api.submitBlueprint(modset.id) }
            .onSuccess { updated ->
                _ui.value = _ui.value.copy(
                    authorWorkingId = null,
                    myBlueprints = _ui.value.myBlueprints.map { if (it.id == updated.id) updated else it },
                    message = "${updated.name} submitted for isolated boot validation"
                )
                loadAuthor()
            }
            .onFailure { error ->
                _ui.value = _ui.value.copy(authorWorkingId = null, error = apiMessage(error, "Blueprint submission failed"))
            }
    }

    /**
     * Polls validation every 3 seconds and marks the blueprint busy with a "validation:<id>" key
     * until a final state is seen.
     */
    fun viewValidation(modset: BlueprintModset) {
        validationJob?.cancel()
        validationJob = viewModelScope.launch {
            _ui.value = _ui.value.copy(
                authorWorkingId = "validation:${modset.id}",
                validation = null,
                validationTarget = modset,
                error = null
            )
            try {
                var validation = api.getBlueprintValidation(modset.id)
                // Poll until the blueprint or its validation job reaches a final state.
                while (true) {
                    // Final when the blueprint state is draft, approved, rejected or published, or
                    // when its job has succeeded or failed; for example state "validating" with
                    // job "running" polls again.
                    val terminal = validation.state in listOf("draft", "approved", "rejected", "published") ||
                        validation.job?.state in listOf("succeeded", "failed")
                    val loadingKey = if (terminal) null else "validation:${modset.id}"
                    val current = _ui.value
                    // Each round copies the latest state into the validation target and into the
                    // matching entries of myBlueprints and reviewQueue, so all three views agree.
                    val targetModset = current.validationTarget?.copy(state = validation.state)
                    _ui.value = current.copy(
                        authorWorkingId = loadingKey,
                        validation = validation,
                        validationTarget = targetModset,
                        myBlueprints = current.myBlueprints.map { item ->
                            if (item.id == modset.id) item.copy(state = validation.state) else item
                        },
                        reviewQueue = current.reviewQueue.map { item ->
                            if (item.id == modset.id) item.copy(state = validation.state) else item
                        }
                    )
                    if (terminal) break
                    delay(3_000)
                    validation = api.getBlueprintValidation(modset.id)
                }
            } catch (_: CancellationException) {
                return@launch
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    authorWorkingId = null,
                    validationTarget = null,
                    error = apiMessage(error, "Validation evidence could not be loaded")
                )
            }
            // Reached after a final state or an error, when this job is the one still stored.
            validationJob = null
        }
    }

    /**
     * authorWorkingId is cleared only when it holds a validation key, so a create, submit or
     * publish marker stays in place.
     */
    fun clearValidation() {
        validationJob?.cancel()
        validationJob = null
        _ui.value = _ui.value.copy(
            validation = null,
            validationTarget = null,
            authorWorkingId = _ui.value.authorWorkingId?.takeUnless { it.startsWith("validation:") }
        )
    }

    /**
     * After publishing, reloads author data and the published modset list, each in its own
     * coroutine, so the new entry appears in the market.
     */
    fun publish(modset: BlueprintModset) = viewModelScope.launch {
        _ui.value = _ui.value.copy(authorWorkingId = modset.id, error = null)
        runCatching { api.publishBlueprint(modset.id) }
            .onSuccess { published ->
                _ui.value = _ui.value.copy(
                    authorWorkingId = null,
                    validationTarget = null,
                    validation = null,
                    message = "${published.name} published to the verified market"
                )
                loadAuthor()
                load()
            }
            .onFailure { error ->
                _ui.value = _ui.value.copy(authorWorkingId = null, error = apiMessage(error, "Blueprint publish failed"))
            }
    }

    /**
     * Catalog browsing needs submit access; without it, the access reason or a default text is
     * shown and nothing is requested.
     */
    fun loadCatalog(page: Int = 1) = viewModelScope.launch {
        if (_ui.value.access?.canSubmit != true) {
            _ui.value = _ui.value.copy(
                error = _ui.value.access?.reason ?: "Server owner or administrator access is required"
            )
            return@launch
        }
        // The requested page is stored before the request, so the page is already set while the
        // catalog is loading.
        _ui.value = _ui.value.copy(
            catalogLoading = true,
            page = page,
            error = null
        )
        // The request uses the state as it was when it started; the result is applied to the latest state.
        val current = _ui.value
        runCatching { api.getBlueprintCatalog(current.search.ifBlank { null }, current.gameVersion, page) }
            .onSuccess { catalog -> _ui.value = _ui.value.copy(catalogLoading = false, catalog = catalog) }
            .onFailure { error ->
                _ui.value = _ui.value.copy(
                    catalogLoading = false,
                    error = apiMessage(error, "Mod catalog could not be loaded")
                )
            }
    }

    /**
     * Captures the game version at the start, so a version change during the request does not
     * alter what is prepared.
     */
    fun prepare(item: BlueprintCatalogItem) = viewModelScope.launch {
        val version = _ui.value.gameVersion
        _ui.value = _ui.value.copy(
            preparingId = item.id,
            message = "Requesting safe preparation…",
            error = null
        )
        try {
            val response = api.prepareBlueprintCatalogItem(item.id, version)
            // An item that is already prepared needs no job; the catalog is simply reloaded at the
            // current page to show its status.
            if (response.alreadyPrepared) {
                _ui.value = _ui.value.copy(
                    preparingId = null,
                    message = "${item.displayName} is already prepared"
                )
                loadCatalog(_ui.value.page)
                return@launch
            }
            // A missing job id throws here, and the catch below shows this text as the error,
            // since the exception has a message.
            val jobId = response.preparation?.id
                ?: error("Preparation was accepted without a job id")
            // Poll the preparation job until it finishes.
            delay(2_500)
            var job = api.getBlueprintPreparationJob(jobId)
            // Shows each job stage as the message and polls every 2.5 seconds until the state is
            // succeeded, failed or rejected.
            while (true) {
                _ui.value = _ui.value.copy(message = "${item.displayName}: ${job.stage}")
                if (job.state in listOf("succeeded", "failed", "rejected")) break
                delay(2_500)
                job = api.getBlueprintPreparationJob(jobId)
            }
            // A failed job shows its own error or, when it has none, for example "Preparation
            // rejected".
            _ui.value = _ui.value.copy(
                preparingId = null,
                message = if (job.state == "succeeded") "${item.displayName} is ready" else null,
                error = if (job.state == "succeeded") null else job.error ?: "Preparation ${job.state}"
            )
            loadCatalog(_ui.value.page)
        } catch (error: Throwable) {
            _ui.value = _ui.value.copy(
                preparingId = null,
                message = null,
                error = apiMessage(error, "Preparation request failed")
            )
        }
    }

    /**
     * A fresh random id is used both as the idempotency key and as the body's request id, so the
     * server can recognise a repeated send of this same request.
     */
    fun install(tenant: String, server: String, modset: BlueprintModset) = viewModelScope.launch {
        val requestId = UUID.randomUUID().toString()
        _ui.value = _ui.value.copy(installInProgress = modset.id, error = null)
        runCatching {
            api.installBlueprint(tenant, server, modset.id, idempotencyKey = requestId,
                body = BlueprintInstallRequest(requestId = requestId))
        }
            .onSuccess { response ->
                _ui.value = _ui.value.copy(
                    selectedModset = null,
                    installInProgress = null,
                    message = if (response.idempotent) "Existing install reopened: ${response.operation.operationId}"
                    else "Install queued: ${response.operation.operationId}"
                )
            }
            .onFailure { error -> _ui.value = _ui.value.copy(installInProgress = null, error = apiMessage(error, "Install request failed")) }
    }

    fun clearMessage() { _ui.value = _ui.value.copy(message = null) }
    fun clearError() { _ui.value = _ui.value.copy(error = null) }
}

// Prefers the "error" or "detail" field of an HTTP error body, then the exception message, then the fallback.
private fun apiMessage(error: Throwable, fallback: String): String {
    val body = runCatching { (error as? HttpException)?.response()?.errorBody()?.string() }.getOrNull().orEmpty()
    val parsed = Regex("\"(?:error|detail)\"\\s*:\\s*\"([^\"]+)\"").find(body)?.groupValues?.getOrNull(1)
    // A blank exception message counts as missing, so the fallback is used instead of an empty
    // error.
    return parsed ?: error.message?.takeIf { it.isNotBlank() } ?: fallback
}
