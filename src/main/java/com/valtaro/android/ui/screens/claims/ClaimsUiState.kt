/*
 * Immutable claims-screen snapshot: loading and mutation flags, one-shot error and success texts,
 * fetched lists, and the single expanded claim id.
 */
package com.valtaro.android.ui.screens.claims

import com.valtaro.android.data.model.ClaimType
import com.valtaro.android.data.model.ClaimZone

data class ClaimsUiState(
    val isLoading: Boolean = true,
    val isMutating: Boolean = false,
    val error: String? = null,
    val successMessage: String? = null,
    val claimTypes: List<ClaimType> = emptyList(),
    val claims: List<ClaimZone> = emptyList(),
    val expandedClaimId: Int? = null
)
