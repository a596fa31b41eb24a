/*
 * Drives the claims screen by exposing one immutable state snapshot that each method replaces with
 * a modified copy. Loading fetches claim types and then claims for a server slug. Create, update
 * and delete each set a busy flag, call the API, post a success text and then reload so the list
 * reflects the change. Any failure ends the busy flag and stores a readable error instead. Error
 * and success texts stay in the state until the screen clears them.
 */
package com.valtaro.android.ui.screens.claims

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtaro.android.data.model.ClaimZone
import com.valtaro.android.network.ApiService

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ClaimsViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {

    /**
     * Only this class writes the state; the UI observes the read-only view below.
     */
    private val _uiState = MutableStateFlow(ClaimsUiState())
    val uiState: StateFlow<ClaimsUiState> = _uiState.asStateFlow()

    fun load(serverSlug: String) {
        viewModelScope.launch {
            // Clearing the error here means a retry hides the previous failure while the new
            // request runs.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val types = api.getClaimTypes(serverSlug)
                // The two requests run one after another; if either throws, the catch keeps the
                // previously loaded lists and only records the error.
                val claims = api.getClaims(serverSlug)
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    claimTypes = types,
                    claims = claims.claims
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.claimApiMessage("Failed to load claims")
                )
            }
        }
    }

    fun createClaim(serverSlug: String, zone: ClaimZone) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isMutating = true, error = null)
            try {
                val created = api.createClaim(serverSlug, zone)
                _uiState.value = _uiState.value.copy(isMutating = false, successMessage = "${created.claimId} created")
                // Reload starts its own coroutine, so isLoading turns true again right after
                // isMutating turns false; a failed reload overwrites error but leaves this success
                // text in place.
                load(serverSlug)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isMutating = false,
                    error = e.claimApiMessage("Failed to create claim")
                )
            }
        }
    }

    fun updateClaim(serverSlug: String, id: Int, zone: ClaimZone) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isMutating = true, error = null)
            try {
                val updated = api.updateClaim(serverSlug, id, zone)
                _uiState.value = _uiState.value.copy(isMutating = false, successMessage = "${updated.claimId} updated")
                load(serverSlug)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isMutating = false,
                    error = e.claimApiMessage("Failed to update claim")
                )
            }
        }
    }

    fun deleteClaim(serverSlug: String, id: Int) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isMutating = true, error = null)
            try {
                api.deleteClaim(serverSlug, id)
                _uiState.value = _uiState.value.copy(isMutating = false, successMessage = "Claim zone deleted")
                load(serverSlug)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isMutating = false,
                    error = e.claimApiMessage("Failed to delete claim")
                )
            }
        }
    }

    fun toggleExpanded(id: Int) {
        val current = _uiState.value.expandedClaimId
        // Only one claim is expanded at a time: with 5 expanded, toggling 5 collapses it to null,
        // while toggling 7 switches to 7.
        _uiState.value = _uiState.value.copy(expandedClaimId = if (current == id) null else id)
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    fun clearSuccess() {
        _uiState.value = _uiState.value.copy(successMessage = null)
    }
}
