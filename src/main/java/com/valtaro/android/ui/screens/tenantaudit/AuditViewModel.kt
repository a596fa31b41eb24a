/*
 * Fetches and exports a tenant's audit log through the API, publishing each change as a new
 * AuditState. load stores the filters it used, and export reuses those stored filters, so an
 * export follows the last load. Export results wait in exportBytes until exportHandled clears
 * them.
 */
package com.valtaro.android.ui.screens.tenantaudit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.network.ApiService
import com.valtaro.android.ui.screens.account.accountApiError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AuditViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {
    private val _state = MutableStateFlow(AuditState())
    val state: StateFlow<AuditState> = _state.asStateFlow()

    /**
     * The default reuses the stored filters, so calling load with only a tenant repeats the last
     * query.
     */
    fun load(tenant: String, filters: AuditFilters = _state.value.filters) {
        // Filters are stored before the request runs, so they are kept even if the request fails.
        _state.value = _state.value.copy(loading = true, error = null, filters = filters)
        viewModelScope.launch {
            try {
                val resp = api.getAuditLog(
                    slug = tenant, limit = filters.limit,
                    action = filters.action.blankToNull(),
                    actor = filters.actor.blankToNull(),
                    since = filters.since.blankToNull(),
                    until = filters.until.blankToNull(),
                )
                _state.value = _state.value.copy(
                    loading = false, entries = resp.entries, count = resp.count,
                )
            } catch (ex: Throwable) {
                _state.value = _state.value.copy(loading = false, error = accountApiError(ex, "Audit log could not be loaded"))
            }
        }
    }

    fun export(tenant: String) {
        // Ignores repeated calls while an export is running.
        if (_state.value.exporting) return
        // Filters are captured now, so later changes do not affect this request.
        val f = _state.value.filters
        _state.value = _state.value.copy(exporting = true, error = null, message = null, exportBytes = null)
        viewModelScope.launch {
            try {
                // Export asks for up to 5000 rows regardless of filters.limit.
                val resp = api.exportAuditLog(
                    slug = tenant, limit = 5000,
                    action = f.action.blankToNull(),
                    actor = f.actor.blankToNull(),
                    since = f.since.blankToNull(),
                    until = f.until.blankToNull(),
                )
                // error() throws IllegalStateException, which the catch below turns into the
                // state's error text; a missing body is handled the same way.
                if (!resp.isSuccessful) error("Export failed (${resp.code()})")
                val bytes = resp.body()?.bytes() ?: error("Export returned no data")
                _state.value = _state.value.copy(exporting = false, exportBytes = bytes)
            } catch (ex: Throwable) {
                _state.value = _state.value.copy(exporting = false, error = accountApiError(ex, "Audit export failed"))
            }
        }
    }

    /** Clears the pending export bytes and sets the given message; keeps the current error unless one is given. */
    fun exportHandled(message: String? = null, error: String? = null) {
        _state.value = _state.value.copy(exportBytes = null, message = message, error = error ?: _state.value.error)
    }
}
