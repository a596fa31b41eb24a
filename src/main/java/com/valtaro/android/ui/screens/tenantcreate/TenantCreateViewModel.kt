/*
 * Trims and length-checks an outpost name, then runs one create request in the view model's
 * coroutine scope. Each step replaces the whole state object, so observers of state see saving,
 * then a result, with no stale fields carried over.
 */
package com.valtaro.android.ui.screens.tenantcreate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.NewTenantRequest
import com.valtaro.android.network.ApiService
import com.valtaro.android.ui.screens.account.accountApiError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Creates a new outpost (tenant). Success requires a non-blank slug in
 * the response; the slug is then published in [TenantCreateState.createdSlug].
 * Failures are surfaced via [accountApiError].
 */
@HiltViewModel
class TenantCreateViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {

    private val _state = MutableStateFlow(TenantCreateState())
    val state: StateFlow<TenantCreateState> = _state.asStateFlow()

    fun create(name: String) {
        val trimmed = name.trim()
        // Ignores the call while a request is in flight or when the trimmed name is outside 2 to
        // 80 characters. For example, "  a " trims to "a" (length 1) and is dropped silently,
        // leaving the state untouched.
        if (_state.value.saving || trimmed.length !in 2..80) return
        // Building a new object clears any earlier error or slug before the request starts.
        _state.value = TenantCreateState(saving = true)
        viewModelScope.launch {
            try {
                val resp = api.createTenant(NewTenantRequest(trimmed))
                if (resp.tenantSlug.isBlank()) {
                    throw IllegalStateException("Server returned no tenant slug")
                }
                _state.value = TenantCreateState(saving = false, createdSlug = resp.tenantSlug)
            } catch (e: Throwable) {
                // Because Throwable is caught, a blank slug thrown above also ends here and is
                // reported as an error rather than a success.
                _state.value = TenantCreateState(
                    saving = false,
                    error = accountApiError(e, "Outpost creation failed"),
                )
            }
        }
    }
}
