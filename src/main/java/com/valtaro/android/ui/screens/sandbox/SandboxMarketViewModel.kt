/*
 * Drives the sandbox marketplace screen through one immutable UI state in a StateFlow, which each
 * action replaces with a copy. load fetches the schema, presets and first page of codes in
 * parallel and seeds the encode form from the schema defaults. search, decode, encode, createCode
 * and importCode each call ApiService and write either a result or an error string back into the
 * state. decode, encode, createCode and importCode share the working flag, so a call made while it
 * is set returns at once; load and search use the separate loading flag. Every caught failure
 * becomes text through sandboxApiMessage.
 */
package com.valtaro.android.ui.screens.sandbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.MonitorSettingsPatch
import com.valtaro.android.data.model.SandboxCodeCreateRequest
import com.valtaro.android.data.model.SandboxDecodeRequest
import com.valtaro.android.data.model.SandboxEncodeRequest
import com.valtaro.android.data.model.SandboxPreset
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class SandboxMarketViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {

    /**
     * Each action reads the current value and writes a modified copy, so the latest write wins for
     * every field it sets.
     */
    private val _ui = MutableStateFlow(SandboxMarketUiState())
    val ui: StateFlow<SandboxMarketUiState> = _ui.asStateFlow()

    fun load() = viewModelScope.launch {
        _ui.value = _ui.value.copy(loading = true, error = null)
        // coroutineScope returns only after all three async calls finish, and runCatching inside
        // each one keeps a failed request from cancelling the other two.
        coroutineScope {
            val schemaDeferred = async { runCatching { api.getSandboxSchema() } }
            val presetsDeferred = async { runCatching { api.getSandboxPresets() } }
            // The sort is read when this request starts, so a later setSort does not affect this
            // load.
            val codesDeferred = async { runCatching { api.getSandboxCodes(sort = _ui.value.sort) } }

            val schemaResult = schemaDeferred.await()
            val presetsResult = presetsDeferred.await()
            val codesResult = codesDeferred.await()
            // Failed sections are joined with " · ", and an empty result becomes null. For
            // example, if only presets fail, error becomes "Official presets: " plus that message.
            val errors = listOfNotNull(
                schemaResult.exceptionOrNull()?.let { "Builder schema: ${sandboxApiMessage(it, "unavailable")}" },
                presetsResult.exceptionOrNull()?.let { "Official presets: ${sandboxApiMessage(it, "unavailable")}" },
                codesResult.exceptionOrNull()?.let { "Marketplace: ${sandboxApiMessage(it, "unavailable")}" },
            ).joinToString(" · ").ifBlank { null }
            val schema = schemaResult.getOrNull()
            _ui.value = _ui.value.copy(
                loading = false,
                schema = schema,
                presets = presetsResult.getOrNull()?.presets.orEmpty(),
                codes = codesResult.getOrNull()?.codes.orEmpty(),
                codeTotal = codesResult.getOrNull()?.total ?: 0,
                page = codesResult.getOrNull()?.page ?: 0,
                pageSize = codesResult.getOrNull()?.pageSize ?: 24,
                encodeValues = schema?.categories.orEmpty().flatMap { it.options }.associate { it.key to it.default },
                error = errors,
            )
        }
    }

    /**
     * Switching tabs drops any error shown on the previous tab.
     */
    fun setTab(tab: Int) {
        _ui.value = _ui.value.copy(activeTab = tab, error = null)
    }

    /**
     * Only stores the query; the list is refreshed when search is called.
     */
    fun setSearch(q: String) {
        _ui.value = _ui.value.copy(searchQuery = q)
    }

    fun setSort(sort: String) {
        // The page is reset before the new search is launched, so results start from the first
        // page.
        _ui.value = _ui.value.copy(sort = sort, page = 0)
        search(0)
    }

    fun search(page: Int = 0) = viewModelScope.launch {
        _ui.value = _ui.value.copy(loading = true, error = null)
        try {
            // A blank query is sent as null, and the page size stays whatever the last response or
            // load returned.
            val resp = api.getSandboxCodes(
                q = _ui.value.searchQuery.ifBlank { null },
                page = page,
                sort = _ui.value.sort,
                pageSize = _ui.value.pageSize,
            )
            _ui.value = _ui.value.copy(
                loading = false,
                codes = resp.codes,
                codeTotal = resp.total,
                page = resp.page,
                pageSize = resp.pageSize,
            )
        } catch (e: Throwable) {
            // On failure the previously loaded codes and page stay in the state.
            _ui.value = _ui.value.copy(loading = false, error = sandboxApiMessage(e, "Search failed"))
        }
    }

    fun setDecodeInput(input: String) {
        // Editing the input clears the old result so it cannot be shown next to a different code.
        _ui.value = _ui.value.copy(decodeInput = input, decodeResult = null)
    }

    /**
     * Moves to tab 1 and loads the preset's code. If another operation is working, decode returns
     * early and the code is only placed in the input.
     */
    fun usePreset(preset: SandboxPreset) {
        _ui.value = _ui.value.copy(
            activeTab = 1,
            decodeInput = preset.code,
            decodeResult = null,
            message = "Loaded ${preset.name}",
        )
        decode()
    }

    fun decode() = viewModelScope.launch {
        // The snapshot taken here is both the guard and the source of the request input, so later
        // edits do not change this request.
        val state = _ui.value
        if (state.working) return@launch
        _ui.value = state.copy(working = true, error = null)
        try {
            val r = api.sandboxDecode(SandboxDecodeRequest(state.decodeInput.trim()))
            if (r.ok) {
                _ui.value = _ui.value.copy(working = false, decodeResult = r)
            } else {
                // A response with ok false keeps the previous decodeResult and shows the server's
                // error, or a default message.
                _ui.value = _ui.value.copy(working = false, error = r.error ?: "That code is invalid")
            }
        } catch (e: Throwable) {
            _ui.value = _ui.value.copy(working = false, error = sandboxApiMessage(e, "Decode failed"))
        }
    }

    fun updateEncodeValue(key: String, value: String) {
        // Adds the key or replaces its value, leaving all other keys unchanged.
        _ui.value = _ui.value.copy(encodeValues = _ui.value.encodeValues + (key to value))
    }

    fun encode() = viewModelScope.launch {
        val state = _ui.value
        if (state.working) return@launch
        _ui.value = state.copy(working = true, error = null)
        try {
            val r = api.sandboxEncode(SandboxEncodeRequest(state.encodeValues))
            if (r.ok) {
                // The new code is also copied into decodeInput, so the decode tab can check it
                // without pasting it again.
                _ui.value = _ui.value.copy(
                    working = false,
                    encodeResult = r.code,
                    decodeInput = r.code,
                    message = "SandboxCode generated",
                )
            } else {
                _ui.value = _ui.value.copy(working = false, error = r.error ?: "Encode failed")
            }
        } catch (e: Throwable) {
            _ui.value = _ui.value.copy(working = false, error = sandboxApiMessage(e, "Encode failed"))
        }
    }

    fun setCreateField(field: String, value: String) {
        // An unrecognised field name leaves the state as it is.
        _ui.value = when (field) {
            "name" -> _ui.value.copy(createName = value)
            "description" -> _ui.value.copy(createDescription = value)
            "emoji" -> _ui.value.copy(createEmoji = value)
            "code" -> _ui.value.copy(createCode = value)
            else -> _ui.value
        }
    }

    fun createCode() = viewModelScope.launch {
        val state = _ui.value
        if (state.working) return@launch
        _ui.value = state.copy(working = true, error = null)
        try {
            val resp = api.sandboxCreateCode(
                SandboxCodeCreateRequest(
                    name = state.createName.trim(),
                    description = state.createDescription.trim(),
                    emoji = state.createEmoji.trim(),
                    code = state.createCode.trim(),
                )
            )
            if (resp.ok) {
                _ui.value = _ui.value.copy(
                    working = false,
                    createName = "",
                    createDescription = "",
                    createEmoji = "",
                    createCode = "",
                    createResult = resp.publicId,
                    message = "Published ${resp.publicId}",
                )
                // Reloads the first page so the new code appears; this runs as a separate
                // coroutine under the loading flag.
                search(page = 0)
            } else {
                val detail = resp.detail ?: resp.error ?: "Publish failed"
                // Throwing sends the rejection through the same catch as network errors. detail is
                // preferred over error, and a non-blank message is shown as-is.
                throw IllegalStateException(detail)
            }
        } catch (e: Throwable) {
            _ui.value = _ui.value.copy(working = false, error = sandboxApiMessage(e, "Publish failed"))
        }
    }

    fun importCode(tenantSlug: String, serverSlug: String, code: String) = viewModelScope.launch {
        val state = _ui.value
        if (state.working) return@launch
        _ui.value = state.copy(working = true, error = null)
        try {
            // A failed require throws IllegalArgumentException, and its message becomes the error
            // shown.
            require(tenantSlug.isNotBlank()) { "Tenant context is unavailable; reopen the outpost and retry" }
            val normalized = code.trim()
            // Pre-flight: ensure the code is valid before calling the mutate endpoint.
            val decoded = api.sandboxDecode(SandboxDecodeRequest(normalized))
            // A code that fails to decode stops the import before the settings endpoint is called.
            require(decoded.ok) { decoded.error ?: "That SandboxCode is invalid" }

            val mutation = api.patchMonitorSettings(
                tenant = tenantSlug,
                server = serverSlug,
                body = MonitorSettingsPatch(sandboxCode = normalized),
                idempotencyKey = UUID.randomUUID().toString(),
            )
            // A reply marked idempotent counts as success, the same as saved.
            check(mutation.saved || mutation.idempotent) { mutation.error ?: "Server rejected the code" }
            val suffix = if (mutation.restartNeeded) " Restart the game server to apply it." else ""
            _ui.value = _ui.value.copy(
                working = false,
                message = "Sandbox settings imported to $serverSlug.$suffix",
            )
        } catch (e: Throwable) {
            _ui.value = _ui.value.copy(working = false, error = sandboxApiMessage(e, "Import failed"))
        }
    }

    fun clearMessage() {
        _ui.value = _ui.value.copy(message = null)
    }

    fun clearError() {
        _ui.value = _ui.value.copy(error = null)
    }
}

// Prefers the "error" or "detail" field of the HTTP error body, then the exception message.
fun sandboxApiMessage(error: Throwable, fallback: String): String {
    // Only HttpException has a body to read. Any other error, or a failure while reading the body,
    // gives an empty string, so the regex finds nothing.
    val body = runCatching {
        (error as? HttpException)?.response()?.errorBody()?.string().orEmpty()
    }.getOrNull().orEmpty()
    // The first quoted "error" or "detail" value wins, so a body such as {"detail":"Name taken"}
    // yields Name taken. An empty value does not match because at least one character is required,
    // and a blank exception message falls through to the fallback.
    return Regex("""\"(?:error|detail)\"\s*:\s*\"([^\"]+)\"""").find(body)?.groupValues?.getOrNull(1)
        ?: error.message?.takeIf { it.isNotBlank() }
        ?: fallback
}
