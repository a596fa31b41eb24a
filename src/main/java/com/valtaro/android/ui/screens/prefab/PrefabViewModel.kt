/*
 * Keeps the prefab screen's state in one StateFlow and updates it from API calls run on
 * viewModelScope. load fetches the inventory and then the placement history, and a history failure
 * does not fail the load. Place, undo, export and image upload all go through mutate, which sets
 * busy and a message and then reloads through load. Each update copies the current PrefState, so
 * fields that a call does not touch keep their values.
 */
package com.valtaro.android.ui.screens.prefab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.valtaro.android.data.model.PrefabExportRequest
import com.valtaro.android.data.model.PrefabMutationResponse
import com.valtaro.android.data.model.PrefabPlaceRequest
import com.valtaro.android.data.model.PrefabUndoRequest
import com.valtaro.android.network.ApiService
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

@HiltViewModel
class PrefabViewModel @Inject constructor(private val api: ApiService) : ViewModel() {
    private val _s = MutableStateFlow(PrefState())
    val s: StateFlow<PrefState> = _s.asStateFlow()

    fun load(slug: String, refresh: Boolean = false) {
        _s.value = _s.value.copy(loading = true, error = null, historyError = null)
        viewModelScope.launch {
            runCatching {
                // The flags go as 1 or 0, and includeTest is read when the coroutine runs, so a
                // value set just before load is the one sent.
                val inventory = api.getPrefabs(slug, if (_s.value.includeTest) 1 else 0, if (refresh) 1 else 0)
                // A non-blank error in an otherwise successful response is thrown here, so
                // onFailure sets error and the current prefabs stay unchanged.
                if (!inventory.error.isNullOrBlank()) error(inventory.error)
                // History is optional: a failure here keeps the previous list and only sets historyError.
                val history = runCatching { api.getPrefabHistory(slug).history }
                inventory to history
            }.onSuccess { (inventory, history) ->
                _s.value = _s.value.copy(
                    loading = false,
                    prefabs = inventory.prefabs,
                    history = history.getOrElse { _s.value.history },
                    historyError = history.exceptionOrNull()?.let {
                        // A failure with a null or blank message gets this default text instead.
                        it.message?.takeIf { m -> m.isNotBlank() } ?: "Placement history could not be loaded"
                    },
                )
            }.onFailure { e -> _s.value = _s.value.copy(loading = false, error = e.message ?: "Could not load prefabs") }
        }
    }

    fun filter(q: String) { _s.value = _s.value.copy(filter = q) }
    /**
     * The flag is stored before load reads it, and the inventory is always fetched with refresh
     * set.
     */
    fun setIncludeTest(slug: String, value: Boolean) { _s.value = _s.value.copy(includeTest = value); load(slug, true) }
    fun place(slug: String, request: PrefabPlaceRequest) { mutate(slug, "Prefab placed") { api.placePrefab(slug, request) } }
    fun undo(slug: String, id: Int) { mutate(slug, "Placement undone") { api.undoPrefab(slug, PrefabUndoRequest(id)) } }
    fun export(slug: String, request: PrefabExportRequest) { mutate(slug, "Prefab exported") { api.exportPrefab(slug, request) } }
    fun uploadImage(slug: String, name: String, bytes: ByteArray, mime: String?) {
        if (bytes.isEmpty()) { _s.value = _s.value.copy(message = "That image was empty"); return }
        // Both checks run before any request is made, and the limit is in decimal bytes, so
        // 15,000,001 bytes is rejected.
        if (bytes.size > 15_000_000) { _s.value = _s.value.copy(message = "Image exceeds the 15 MB limit"); return }
        mutate(slug, "Thumbnail updated", refresh = true) {
            api.uploadPrefabImage(slug, name, bytes.toRequestBody(mime?.toMediaTypeOrNull()))
        }
    }

    /**
     * Sets busy, runs the request and reports the outcome through message rather than error.
     */
    private fun mutate(slug: String, fallback: String, refresh: Boolean = false, request: suspend () -> PrefabMutationResponse) {
        viewModelScope.launch {
            _s.value = _s.value.copy(busy = true, message = null)
            runCatching {
                val response = request()
                // A rejected response gives its error, then its message, then a default text, and
                // onFailure shows it.
                if (!response.ok) error(response.error ?: response.message.ifBlank { "Action was rejected" })
                _s.value = _s.value.copy(busy = false, message = response.message.ifBlank { fallback })
                // load does not clear message, so the success text stays while the list reloads;
                // busy is already false by then.
                load(slug, refresh)
            }.onFailure { e -> _s.value = _s.value.copy(busy = false, message = e.message ?: "Action failed") }
        }
    }
}
