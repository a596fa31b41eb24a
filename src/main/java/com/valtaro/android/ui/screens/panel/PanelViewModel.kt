/*
 * Drives the panel screen through one StateFlow of PState. load fetches the config for a slug,
 * edit swaps it locally, and save posts the current local copy. Each update copies the whole
 * state, so fields a step does not touch are kept. Load failures go to error, while save results
 * and save failures go to message.
 */
package com.valtaro.android.ui.screens.panel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.PanelConfig
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PanelViewModel @Inject constructor(private val api: ApiService) : ViewModel() {
    private val _s = MutableStateFlow(PState()); val s: StateFlow<PState> = _s.asStateFlow()
    /**
     * On success cfg is replaced by the fetched copy, which overwrites any edits made before or
     * during the fetch.
     */
    fun load(slug: String) { _s.value = _s.value.copy(loading = true, error = null); viewModelScope.launch {
        try { val config = api.getPanelConfig(slug); _s.value = _s.value.copy(loading = false, cfg = config, error = null) }
        catch (t: Throwable) { _s.value = _s.value.copy(loading = false, error = t.message ?: "Failed") } } }
    fun edit(c: PanelConfig) { _s.value = _s.value.copy(cfg = c) }
    fun save(slug: String) { _s.value = _s.value.copy(saving = true); viewModelScope.launch {
        try {
            val response = api.savePanelConfig(slug, _s.value.cfg)
            // A rejected reply is turned into an exception so that its error text reaches message
            // through the catch below.
            if (!response.ok) throw IllegalStateException(response.error ?: "Save was rejected")
            _s.value = _s.value.copy(saving = false, message = response.message ?: "Panel saved")
        }
        catch (t: Throwable) { _s.value = _s.value.copy(saving = false, message = t.message ?: "Failed") }
    } }
}
